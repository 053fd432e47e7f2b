/*
 * Builds banner pages from image URLs: each addItem variant creates a NetImageViewX4VR, gives it a
 * background (the resource id if positive, otherwise the load colour) and a placeholder, starts a
 * load when the URL is non-empty, and appends an ImageItem to mItems. initPagerExtraPrev_End then
 * wraps the list with copies of its last and first items, so it must run after the items are
 * added. The nested view draws a scaled VR label bitmap over its image when newsType is 9, and
 * frees that bitmap on detach under set conditions. The indicator dots use fixed selected and
 * normal drawables.
 */
package com.fenralia.app.quanzi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenralia.app.assembly.util.BitmapUtil;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.newsmodule.R;

public class QuanZiNetImageBannerX extends QuanZiNetImageBanner {

    /**
     * When positive, this wins over defaultLoadBackground; it is copied into each view as the view
     * is created, so set it before adding items.
     */
    public int defaultBackGroundResId;
    /**
     * Colour value copied into each new view's defaultBackGroundColor whenever
     * defaultBackGroundResId is 0 or negative.
     */
    public int defaultLoadBackground = -7829368;

    public QuanZiNetImageBannerX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuanZiNetImageBannerX(Context context) {
        super(context);
    }

    @Override
    public void addItem(String url, CharSequence title, Drawable defaultDrawable) {
        // When mItems is null the call adds nothing and creates no view.
        if (mItems == null)
            return;

        NetImageViewX4VR imageView = new NetImageViewX4VR(getContext());

        if(defaultBackGroundResId > 0) {
            imageView.defaultBackGroundResId = defaultBackGroundResId;
        } else {
            imageView.defaultBackGroundColor = defaultLoadBackground;
        }

        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // A non-null drawable becomes the view's placeholder; otherwise the module's default
        // thumbnail is stored as defaultRes and also set as the image at once.
        if(defaultDrawable != null) {
            imageView.defaultDrawable = defaultDrawable;
            imageView.setDefaultRes(true);
        } else {
            imageView.defaultRes = R.drawable.default_thumbnail_banner;
            imageView.setImageResource(R.drawable.default_thumbnail_banner);
        }
        // A null or empty URL skips loading, so the placeholder stays shown.
        if (!TextUtils.isEmpty(url)) {
            imageView.load(url);
        }

        ImageItem item = new ImageItem(imageView, title, null);
        mItems.add(item);
    }

    @Override
    public void addItem(String url, CharSequence title, int defaultRes) {
        if (mItems == null)
            return;

        NetImageViewX4VR imageView = new NetImageViewX4VR(getContext());

        if(defaultBackGroundResId > 0) {
            imageView.defaultBackGroundResId = defaultBackGroundResId;
        } else {
            imageView.defaultBackGroundColor = defaultLoadBackground;
        }

        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Only a positive resource id counts as supplied; 0 or a negative id falls back to the
        // default thumbnail.
        if(defaultRes > 0) {
            imageView.defaultRes = defaultRes;
            imageView.setDefaultRes(true);
        } else {
            imageView.defaultRes = R.drawable.default_thumbnail_banner;
            imageView.setImageResource(R.drawable.default_thumbnail_banner);
        }

        if (!TextUtils.isEmpty(url)) {
            imageView.load(url);
        }

        ImageItem item = new ImageItem(imageView, title, null);
        mItems.add(item);
    }

    /**
     * Same as the drawable overload, but it stores vr as newsType; passing 9 makes the view draw
     * the VR label.
     */
    public void addItem(String url, CharSequence title, Drawable defaultDrawable, int vr) {
        if (mItems == null)
            return;

        NetImageViewX4VR imageView = new NetImageViewX4VR(getContext());
        imageView.newsType = vr;

        if(defaultBackGroundResId > 0) {
            imageView.defaultBackGroundResId = defaultBackGroundResId;
        } else {
            imageView.defaultBackGroundColor = defaultLoadBackground;
        }

        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if(defaultDrawable != null) {
            imageView.defaultDrawable = defaultDrawable;
            imageView.setDefaultRes(true);
        } else {
            imageView.defaultRes = R.drawable.default_thumbnail_banner;
            imageView.setImageResource(R.drawable.default_thumbnail_banner);
        }
        if (!TextUtils.isEmpty(url)) {
            imageView.load(url);
        }

        ImageItem item = new ImageItem(imageView, title, null);
        mItems.add(item);
    }



    /**
     * Returns the created view so the caller can adjust it further, or null when mItems is null;
     * unlike the other overloads, the title is a String.
     */
    public NetImageViewX4VR addItem(String url, String title, int defaultRes, int vr) {
        if (mItems == null)
            return null;

        NetImageViewX4VR imageView = new NetImageViewX4VR(getContext());
        imageView.newsType = vr;

        if(defaultBackGroundResId > 0) {
            imageView.defaultBackGroundResId = defaultBackGroundResId;
        } else {
            imageView.defaultBackGroundColor = defaultLoadBackground;
        }

        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if(defaultRes > 0) {
            imageView.defaultRes = defaultRes;
            imageView.setDefaultRes(true);
        } else {
            imageView.defaultRes = R.drawable.default_thumbnail_banner;
            imageView.setImageResource(R.drawable.default_thumbnail_banner);
        }
        if (!TextUtils.isEmpty(url)) {
            imageView.load(url);
        }

        ImageItem item = new ImageItem(imageView, title, null);
        mItems.add(item);
        return imageView;
    }

    // Adds a copy of the last item at the front and a copy of the first item at the end for looping
    @Override
    protected void initPagerExtraPrev_End() {
        // Reads the current last and first items, so an empty list makes get(size() - 1) throw;
        // with items A, B, C the list ends as C', A, B, C, A', and with one item A as A', A, A'.
        NetImageViewX4VR netImageViewX = (NetImageViewX4VR) mItems.get(mItems.size() - 1).image;
        NetImageViewX4VR newImageview = new NetImageView4EndOrPev(getContext());
        newImageview.newsType = netImageViewX.newsType;
        if(defaultBackGroundResId > 0) {
            newImageview.defaultBackGroundResId = defaultBackGroundResId;
        } else {
            newImageview.defaultBackGroundColor = defaultLoadBackground;
        }
        newImageview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        if(netImageViewX.defaultDrawable != null) {
            // Copying through the ConstantState gives the copy its own Drawable instance instead
            // of sharing the original view's drawable.
            newImageview.defaultDrawable = netImageViewX.defaultDrawable.getConstantState().newDrawable();
        } else if(netImageViewX.defaultRes > 0) {
            newImageview.defaultRes = netImageViewX.defaultRes;
        } else {
            newImageview.setImageResource(R.drawable.default_thumbnail_banner);
        }
        if (!TextUtils.isEmpty(netImageViewX.imageUrl))
            newImageview.load(netImageViewX.imageUrl);

        newImageview.setDefaultRes(true);

        ImageItem item4prev = new ImageItem(newImageview, mItems.get(mItems.size() - 1).title, null);

        netImageViewX = (NetImageViewX4VR) mItems.get(0).image;
        newImageview = new NetImageView4EndOrPev(getContext());
        newImageview.newsType = netImageViewX.newsType;
        if(defaultBackGroundResId > 0) {
            newImageview.defaultBackGroundResId = defaultBackGroundResId;
        } else {
            newImageview.defaultBackGroundColor = defaultLoadBackground;
        }
        newImageview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if(netImageViewX.defaultDrawable != null) {
            newImageview.defaultDrawable = netImageViewX.defaultDrawable.getConstantState().newDrawable();
        } else if(netImageViewX.defaultRes > 0) {
            newImageview.defaultRes = netImageViewX.defaultRes;
        } else {
            newImageview.setImageResource(R.drawable.default_thumbnail_banner);
        }
        newImageview.setDefaultRes(true);
        if (!TextUtils.isEmpty(netImageViewX.imageUrl))
            newImageview.load(netImageViewX.imageUrl);

        ImageItem item4end = new ImageItem(newImageview, mItems.get(0).title, null);

        // Both copies are built before either insert, so the indexes read above refer to the
        // original list; inserting at 0 and then appending puts them at the two ends.
        mItems.add(0, item4prev);
        mItems.add(item4end);
    }

    @Override
    protected boolean needTintFocustDotColor() {
        return false;
    }

    /**
     * These two fixed drawables serve as the focused and normal indicator dots for this banner.
     */
    @Override
    protected int getBannerDotFocusRes() {
        return R.drawable.indicator_quanzi_banner_selected;
    }

    @Override
    protected int getBannerDotNormalRes() {
        return R.drawable.indicator_quanzi_banner_normal;
    }


    /**
     * Network image view that, for newsType 9, paints a label bitmap of size by size pixels at its
     * top-left corner over the loaded image.
     */
    public static class NetImageViewX4VR extends NetImageViewX{

        Bitmap bitmap;
        protected BitmapDrawable vrBitmapDrawable;
        public int newsType = 0;
        /**
         * Pixel side length for the label; initVr replaces the initial 156 with the vr_banner_size
         * dimension.
         */
        protected float size = 156;
        Paint paint = new Paint();

        public NetImageViewX4VR(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initVr(context);
        }

        public NetImageViewX4VR(Context context, AttributeSet attrs) {
            super(context, attrs);
            initVr(context);
        }

        public NetImageViewX4VR(Context context) {
            super(context);
            initVr(context);
        }

        protected void initVr(Context context){
            // The label bitmap is scaled to size by size through BitmapUtil.zoomBitmap; bitmap
            // stays as it was when the drawable or its bitmap is missing or recycled.
            vrBitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.virtual_bigvideo_list_label);
            size = context.getResources().getDimensionPixelSize(R.dimen.vr_banner_size);
            if(vrBitmapDrawable != null && vrBitmapDrawable.getBitmap() != null && !vrBitmapDrawable.getBitmap().isRecycled())
                bitmap = BitmapUtil.zoomBitmap(vrBitmapDrawable.getBitmap(),size,size);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Both branches draw the image itself; the label is added only when the view is not
            // disposed and has a drawable.
            if(isDispose || getDrawable()==null){
                super.onDraw(canvas);
            }else {
                super.onDraw(canvas);
                // news type 9 gets the VR label drawn over the image
                if (newsType == 9) {
                    // A missing or recycled label bitmap is rebuilt here before drawing;
                    // disposeMark clears what remains, then initVr reloads it.
                    if (bitmap == null || bitmap.isRecycled()) {
                        disposeMark();
                        initVr(getContext());
                    }
                    if (bitmap != null)
                        canvas.drawBitmap(bitmap, new Matrix(), paint);
                }
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Frees the label only when whenDisopsedClear is set, the API level is below 24 and
            // isRecyclerViewUse is false; isDispose then stops onDraw from adding the label.
            if (whenDisopsedClear && Build.VERSION.SDK_INT < 24 && !isRecyclerViewUse) {
                isDispose = true;
                disposeMark();
            }
        }

        protected void disposeMark(){
            // The drawable reference is dropped only while its bitmap is still live; the scaled
            // bitmap is recycled if it isn't already, and the field is always nulled so a later
            // onDraw with newsType 9 can rebuild it.
            if(vrBitmapDrawable != null && vrBitmapDrawable.getBitmap() != null && !vrBitmapDrawable.getBitmap().isRecycled()) {
                vrBitmapDrawable.setCallback(null);
                vrBitmapDrawable = null;
            }
            if(bitmap !=null && !bitmap.isRecycled())
                bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * initPagerExtraPrev_End uses this view type for the two copies placed at the ends of the
     * list.
     */
    protected class NetImageView4EndOrPev extends NetImageViewX4VR{

        public NetImageView4EndOrPev(Context context) {
            super(context);
        }

        @Override
        public void onLoadingCancelled(String url, View view) {
            super.onLoadingCancelled(url, view);
        }
    }
}
