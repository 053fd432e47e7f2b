/*
 * Title view that reacts to tab selection in one of two ways, chosen by style. With style 3 it
 * clears its text and shows a right-side compound drawable. That drawable is loaded from
 * onSelectedImg or unSelectedImg through FunKt.otherLoad, or is the icon_white_bg resource when
 * the source is empty or the load fails, and is scaled to the dimen90 height. Any other style
 * swaps the pixel text size between originTextSize and targetScaleTextSize, 15 ms after the
 * callback. setOriginTextSize and, for style 3, the image setters must run before selection
 * callbacks arrive.
 */
package com.fenralia.app.fbnavsk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenralia.app.assembly.util.BitmapUtil;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.newsmodule.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

// 颜色变换 大小变换显示Title
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    /**
     * Pixel sizes for the deselected and selected states; both are 0 until setOriginTextSize is
     * called.
     */
    private float originTextSize;
    private float targetScaleTextSize;
    /**
     * Sources handed to FunKt.otherLoad in style 3; null or empty means the icon_white_bg resource
     * is shown instead.
     */
    private String unSelectedImg;
    private String onSelectedImg;
    private Drawable unDrawable, onDrawable;
    /**
     * Only 3 gets the image handling; every other value uses the text-size switch.
     */
    private int style = 0;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    public void setOriginTextSize(float originTextSize, float targetScaleTextSize) {
        // Applies the deselected size at once; the selected size is only used later, by
        // onSelected.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, originTextSize);
        this.originTextSize = originTextSize;
        this.targetScaleTextSize = targetScaleTextSize;
    }

    public String getUnSelectedImg() {
        return unSelectedImg;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setUnSelectedImg(String unSelectedImg) {
        this.unSelectedImg = unSelectedImg;
    }

    public String getOnSelectedImg() {
        return onSelectedImg;
    }

    public void setOnSelectedImg(String onSelectedImg) {
        this.onSelectedImg = onSelectedImg;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // Style 3 always clears the text, except when a loaded resource is not a BitmapDrawable.
        if (style == 3) {
            if (!TextUtils.isEmpty(onSelectedImg)) {
                // Both listener callbacks post their view updates to the view's queue and return
                // false, which lets Glide carry on with its normal handling of the target.
                FunKt.otherLoad(getContext(), onSelectedImg, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, Target<Drawable> target, boolean isFirstResource) {
                        post(() -> {
                            // Failed loads show the same bundled fallback as an empty image
                            // source.
                            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_white_bg);
                            float height = getResources().getDimensionPixelSize(R.dimen.dimen90);
                            // Width keeps the drawable's aspect ratio at the dimen90 height, e.g.
                            // a 40 × 20 drawable at height 90 gives 90 / 20 × 40 = 180.
                            float width = 1f * height / (drawable.getIntrinsicHeight()) * (drawable.getIntrinsicWidth());
                            Bitmap adsBitmap = BitmapUtil.zoomBitmap(((BitmapDrawable) drawable).getBitmap(),
                                    width, height);
                            Drawable ditmap = new BitmapDrawable(adsBitmap);
                            // Text is cleared so that only the drawable shows, placed to the
                            // right.
                            setText("");
                            setCompoundDrawablesWithIntrinsicBounds(null, null, ditmap, null);
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        post(() -> {
                            // Only BitmapDrawable results are rescaled; any other Drawable is set
                            // at its intrinsic size and the text is kept.
                            if (resource instanceof BitmapDrawable) {
                                float height = getResources().getDimensionPixelSize(R.dimen.dimen90);
                                float width = 1f * height / (resource.getIntrinsicHeight()) * (resource.getIntrinsicWidth());
                                Bitmap adsBitmap = BitmapUtil.zoomBitmap(((BitmapDrawable) resource).getBitmap(),
                                        width, height);
                                Drawable ditmap = new BitmapDrawable(adsBitmap);
                                setText("");
                                setCompoundDrawablesWithIntrinsicBounds(null, null, ditmap, null);
                            } else {
                                setCompoundDrawablesWithIntrinsicBounds(null, null, resource, null);
                            }

                        });
                        return false;
                    }
                });
            } else {
                // With no image source, the fallback is built right away, without loading or
                // posting.
                Drawable drawable = getResources().getDrawable(R.drawable.icon_white_bg);
                float height = getResources().getDimensionPixelSize(R.dimen.dimen90);
                float width = 1f * height / (drawable.getIntrinsicHeight()) * (drawable.getIntrinsicWidth());
                Bitmap adsBitmap = BitmapUtil.zoomBitmap(((BitmapDrawable) drawable).getBitmap(),
                        width, height);
                Drawable ditmap = new BitmapDrawable(adsBitmap);
                setText("");
                setCompoundDrawablesWithIntrinsicBounds(null, null, ditmap, null);
            }
        } else {
            // The resize runs 15 ms later through postDelayed; because onDeselected uses the same
            // delay, a quick deselect and select pair ends on whichever was posted last.
            postDelayed(() -> {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, targetScaleTextSize);
            }, 15);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        // Mirrors onSelected, using unSelectedImg in style 3 and originTextSize otherwise, with
        // the same icon_white_bg fallback and dimen90 scaling.
        if (style == 3) {
            if (!TextUtils.isEmpty(unSelectedImg)) {
                FunKt.otherLoad(getContext(), unSelectedImg, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, Target<Drawable> target, boolean isFirstResource) {
                        // As in onSelected, a failed load posts the scaled fallback and returns
                        // false.
                        post(() -> {
                            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_white_bg);
                            float height = getResources().getDimensionPixelSize(R.dimen.dimen90);
                            float width = 1f * height / (drawable.getIntrinsicHeight()) * (drawable.getIntrinsicWidth());
                            Bitmap adsBitmap = BitmapUtil.zoomBitmap(((BitmapDrawable) drawable).getBitmap(),
                                    width, height);
                            Drawable ditmap = new BitmapDrawable(adsBitmap);
                            setText("");
                            setCompoundDrawablesWithIntrinsicBounds(null, null, ditmap, null);
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        post(() -> {
                            if (resource instanceof BitmapDrawable) {
                                // Same aspect-preserving scale to the dimen90 height as the
                                // selected image.
                                float height = getResources().getDimensionPixelSize(R.dimen.dimen90);
                                float width = 1f * height / (resource.getIntrinsicHeight()) * (resource.getIntrinsicWidth());
                                Bitmap adsBitmap = BitmapUtil.zoomBitmap(((BitmapDrawable) resource).getBitmap(),
                                        width, height);
                                Drawable ditmap = new BitmapDrawable(adsBitmap);
                                setText("");
                                setCompoundDrawablesWithIntrinsicBounds(null, null, ditmap, null);
                            } else {
                                setCompoundDrawablesWithIntrinsicBounds(null, null, resource, null);
                            }

                        });
                        return false;
                    }
                });
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_white_bg);
                float height = getResources().getDimensionPixelSize(R.dimen.dimen90);
                float width = 1f * height / (drawable.getIntrinsicHeight()) * (drawable.getIntrinsicWidth());
                Bitmap adsBitmap = BitmapUtil.zoomBitmap(((BitmapDrawable) drawable).getBitmap(),
                        width, height);
                Drawable ditmap = new BitmapDrawable(adsBitmap);
                setText("");
                setCompoundDrawablesWithIntrinsicBounds(null, null, ditmap, null);
            }
        } else {
            // Restores the deselected size, with the same 15 ms delay as onSelected so the two
            // stay in posting order.
            postDelayed(() -> setTextSize(TypedValue.COMPLEX_UNIT_PX, originTextSize), 15);
        }
    }
}
