/*
 * A bottom navigation tab that behaves as a checkable radio item. initByModule sizes the layout
 * for the normal or big-icon style and sets title colors keyed on the selected state. It then
 * loads the checked and unchecked icons asynchronously and joins them into one StateListDrawable
 * once both loads have reported. setChecked copies the checked flag into the view's selected
 * state, which switches the title color and icon, then notifies two listeners. onCheckedChanged
 * also scrolls the content with a Scroller, and in big-icon mode onDraw paints a tinted arc image
 * and a band behind the children.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.ModuleItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Nav2ParserKt;

public class HomeNavigateLinearV2 extends LinearLayout implements ICustomRadioButton {

    /**
     * Current checked state; setChecked acts only when the new value differs from it.
     */
    private boolean isChecked;

    /**
     * Both listeners are called on every real change of state, this one first, then the widget
     * listener.
     */
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private OnCheckedChangeListener mOnCheckedChangeWidgetListener;


    private TextView tvTitle;

    private ImageView imageCommonTop, imageCommonBottom;

    /**
     * Filled by the two image loads; each flag turns true when its load reports, either ready or
     * cleared, so buildStateDrawable can wait for both.
     */
    private Drawable imageCommonTopDrawable, imageCommonTopUnCheckDrawable;
    boolean checkImageLoad = false, unCheckImageLoad = false;


    private View commonTopItemContainer;
    private View commonBottomItemContainer;


    private ModuleItem moduleItem;


    public HomeNavigateLinearV2(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // The Scroller drives smoothScrollTo, and computeScroll reads it back frame by frame.
        mScroller = new Scroller(context);
        initView();
    }

    private Scroller mScroller;


    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleTitleBgColor = Color.WHITE;
    /**
     * Starts true, so the band under the arc stays transparent until setCircleTitleBgColor passes
     * false.
     */
    private boolean bottomTransparent = true;

    private void initView() {


        // Attaching to this view puts the layout's views straight inside this LinearLayout, and
        // the findViewById calls below resolve against them.
        LayoutInflater.from(getContext()).inflate(R.layout.home_nav_common_bottom_item, this, true);

        imageCommonTop = findViewById(R.id.image_nav_common_top);
        imageCommonBottom = findViewById(R.id.image_nav_bottom_common_bottom);
        tvTitle = findViewById(R.id.tv_nav_common_title);

        commonTopItemContainer = findViewById(R.id.linear_common_item);
        commonBottomItemContainer = findViewById(R.id.frame_bottom_common_item);


        // Makes the view clickable so taps reach performClick, which checks the tab.
        setClickable(true);
        //需要在 onDraw 中绘制大图标的圆弧背景
        setWillNotDraw(false);

    }

    /**
     * Needs this view to already have layout params, because its height is written through
     * getLayoutParams(). The casts also require the inflated views to sit in LinearLayouts, or a
     * ClassCastException is thrown.
     */
    public void initByModule(ModuleItem moduleItem, boolean isShowTitle) {
        this.moduleItem = moduleItem;

        //是否是大图标，底部标签导航样式
        if (moduleItem.isBigIco) {
            // Big-icon style uses 65dp rows and 43dp icons for both the normal and back-to-top
            // containers, and makes the whole tab 65dp tall instead of 49dp.
            LinearLayout.LayoutParams layoutParams = (LayoutParams) commonTopItemContainer.
                    getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dimen_65dp);
            commonTopItemContainer.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams1 = (LayoutParams) imageCommonTop.
                    getLayoutParams();
            layoutParams1.width = getResources().getDimensionPixelSize(R.dimen.dimen43);
            layoutParams1.height = getResources().getDimensionPixelSize(R.dimen.dimen43);
            layoutParams1.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen2);
            imageCommonTop.setLayoutParams(layoutParams1);


            LayoutParams layoutParams2 = (LayoutParams) commonBottomItemContainer.getLayoutParams();
            layoutParams2.height = getResources().getDimensionPixelSize(R.dimen.dimen_65dp);
            commonBottomItemContainer.setLayoutParams(layoutParams2);


            LayoutParams layoutParams3 = (LayoutParams) imageCommonBottom.getLayoutParams();
            layoutParams3.width = getResources().getDimensionPixelSize(R.dimen.dimen43);
            layoutParams3.height = getResources().getDimensionPixelSize(R.dimen.dimen43);
            layoutParams3.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen5);
            imageCommonBottom.setLayoutParams(layoutParams3);


            LayoutParams layoutParams4 = (LayoutParams) tvTitle.getLayoutParams();
            layoutParams4.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen2);
            tvTitle.setLayoutParams(layoutParams4);


            ViewGroup.LayoutParams layoutParams5 = getLayoutParams();
            layoutParams5.height = getResources().getDimensionPixelSize(R.dimen.dimen_65dp);
            setLayoutParams(layoutParams5);
        } else {
            ViewGroup.LayoutParams layoutParams5 = getLayoutParams();
            layoutParams5.height = getResources().getDimensionPixelSize(R.dimen.dimen49);
            setLayoutParams(layoutParams5);
        }

        if (isShowTitle) {
            tvTitle.setText(moduleItem.name);
            // Colors come from the navigate config when it exists; otherwise a resource color is
            // used for unchecked and the server main color for checked.
            int unCheckColor = moduleItem.navigate != null ?
                    Nav2ParserKt.parseUnSelectedTxtColor(moduleItem.navigate, getContext()) :
                    getResources().getColor(R.color.home_bottom_label_color);
            int checkColor = moduleItem.navigate != null ?
                    Nav2ParserKt.parseSelectedTxtColor(moduleItem.navigate, getContext()) :
                    AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor();
            // ColorStateList picks the first matching entry, so a selected view gets checkColor
            // and any other view gets unCheckColor; setSelected in setChecked makes the switch.
            int[][] mIntArrays = new int[][]{
                    new int[]{android.R.attr.state_selected},
                    new int[]{-android.R.attr.state_selected},
            };
            int[] colors = new int[]{checkColor, unCheckColor};
            ColorStateList colorStateList = new ColorStateList(mIntArrays, colors);
            tvTitle.setTextColor(colorStateList);
        } else {
            // Without a title, the icons are centered in their containers and lose their top
            // margin, so they sit in the middle of the tab.
            tvTitle.setVisibility(View.GONE);

            ((LinearLayout) commonTopItemContainer).setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = (LayoutParams) imageCommonTop.getLayoutParams();
            layoutParams.topMargin = 0;
            imageCommonTop.setLayoutParams(layoutParams);


            ((LinearLayout) commonBottomItemContainer).setGravity(Gravity.CENTER);
            LayoutParams layoutParams1 = (LayoutParams) imageCommonBottom.getLayoutParams();
            layoutParams1.topMargin = 0;
            imageCommonBottom.setLayoutParams(layoutParams1);
        }

        // The back-to-top container is shown only when navigate exists and its is_back_top flag is
        // true.
        if (moduleItem.navigate == null || !moduleItem.navigate.getIs_back_top()) {
            commonBottomItemContainer.setVisibility(GONE);
        }

        // The default placeholder stays on both images until buildStateDrawable replaces the top
        // one.
        imageCommonTop.setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        imageCommonBottom.setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable());

        // The press image becomes the checked drawable. A cleared load still counts as finished,
        // storing the placeholder, which may be null.
        FunKt.otherLoadX(getContext(), moduleItem.imgPressUrl, new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                imageCommonTopDrawable = resource;
                checkImageLoad = true;
                buildStateDrawable();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                imageCommonTopDrawable = placeholder;
                checkImageLoad = true;
                buildStateDrawable();
            }
        });
        // The normal image becomes the unchecked drawable, with the same finished-on-clear rule.
        FunKt.otherLoadX(getContext(), moduleItem.imgNormalUrl, new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                imageCommonTopUnCheckDrawable = resource;
                unCheckImageLoad = true;
                buildStateDrawable();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                imageCommonTopUnCheckDrawable = placeholder;
                unCheckImageLoad = true;
                buildStateDrawable();
            }
        });

        // The back-to-top icon goes straight into the bottom image, with no checked or unchecked
        // variant.
        if (moduleItem.navigate != null) {
            FunKt.load(imageCommonBottom, moduleItem.navigate.getBack_top_icon());
        }
    }

    /**
     * Called from all four load callbacks and does nothing until both flags are set. If both
     * drawables are null, the placeholder stays. If one is missing, the other fills both states;
     * for example, a press load cleared with a null placeholder leaves the normal icon showing
     * whether checked or not. The flags are never reset, so any later callback rebuilds the list.
     */
    private void buildStateDrawable() {
        if (unCheckImageLoad && checkImageLoad) {

            if (imageCommonTopUnCheckDrawable != null || imageCommonTopDrawable != null) {
                StateListDrawable listDrawable = new StateListDrawable();
                if (imageCommonTopUnCheckDrawable == null) {
                    imageCommonTopUnCheckDrawable = imageCommonTopDrawable;
                }
                if (imageCommonTopDrawable == null) {
                    imageCommonTopDrawable = imageCommonTopUnCheckDrawable;
                }
                // The checked GIF is set to play once and restarts from its first frame. The
                // unchecked GIF is only started, keeping its own loop count.
                if (imageCommonTopDrawable instanceof GifDrawable) {
                    ((GifDrawable) imageCommonTopDrawable).setLoopCount(1);
                    if (((GifDrawable) imageCommonTopDrawable).isRunning()) {
                        ((GifDrawable) imageCommonTopDrawable).stop();
                    }
                    ((GifDrawable) imageCommonTopDrawable).startFromFirstFrame();
                }

                if (imageCommonTopUnCheckDrawable instanceof GifDrawable) {
                    ((GifDrawable) imageCommonTopUnCheckDrawable).start();
                }

                // The selected state is added first, because StateListDrawable uses the first
                // state that matches.
                listDrawable.addState(new int[]{android.R.attr.state_selected}, imageCommonTopDrawable);
                listDrawable.addState(new int[]{-android.R.attr.state_selected}, imageCommonTopUnCheckDrawable);
                imageCommonTop.setImageDrawable(listDrawable);
            }
        }
    }


    /**
     * Listeners fire only on a real change. Any exception from them is caught and printed, leaving
     * isChecked and the selected state already updated.
     */
    @Override
    public void setChecked(boolean checked) {
        try {
            if (checked != isChecked) {
                isChecked = checked;
                setSelected(isChecked);

                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChanged(this, isChecked);
                }

                if (mOnCheckedChangeWidgetListener != null) {
                    mOnCheckedChangeWidgetListener.onCheckedChanged(this, isChecked);
                }

                // Each time the tab becomes checked, a GIF checked icon replays once from its
                // first frame; the instanceof test also rules out null.
                if (isChecked && imageCommonTopDrawable != null && imageCommonTopDrawable instanceof GifDrawable) {
                    if (((GifDrawable) imageCommonTopDrawable).isRunning())
                        ((GifDrawable) imageCommonTopDrawable).stop();
                    ((GifDrawable) imageCommonTopDrawable).setLoopCount(1);
                    ((GifDrawable) imageCommonTopDrawable).startFromFirstFrame();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Toggling only ever checks the tab. Unchecking comes from setChecked(false), usually through
     * onCheckedChanged.
     */
    @Override
    public void toggle() {
        if (!isChecked()) {
            setChecked(true);
        }
    }

    /**
     * The tab is checked before super.performClick runs, so click listeners already see it
     * checked. super plays the click sound itself when an OnClickListener handles the click;
     * otherwise it is played here, so the sound plays once either way.
     */
    @Override
    public boolean performClick() {
        toggle();
        boolean handled = super.performClick();
        if (!handled) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return handled;
    }

    /**
     * 平滑滑向终点
     *
     * @param destX    终点X坐标
     * @param destY    终点Y坐标
     * @param duration 滑动时间
     */
    public void smoothScrollTo(int destX, int destY, int duration) {
        // The deltas are relative to the current scroll; for example, a scroll at (0, 40) moving
        // to (0, 0) gives dy = -40.
        int scrollX = getScrollX();
        int dx = destX - scrollX;

        int scrollY = getScrollY();
        int dy = destY - scrollY;


        // Any running scroll is stopped so the new one starts from the position reached so far.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        mScroller.startScroll(scrollX, scrollY, dx, dy, duration);


        // invalidate leads to a redraw, and the redraw calls computeScroll, which starts the frame
        // loop.
        invalidate();
    }


    /**
     * Uses a 500 ms duration.
     */
    public void smoothScrollTo(int destX, int destY) {
        smoothScrollTo(destX, destY, 500);
    }


    //mScroller 滚动期间逐帧更新滚动位置
    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the scroll has finished, which ends the
        // postInvalidate loop.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeWidgetListener = listener;
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * Scroll offset saved when the tab becomes checked and restored when it is unchecked.
     */
    private int lastX, lastY;

    /**
     * The tab is checked when the group's checked id equals this view's id. When checked, it saves
     * its offset and scrolls to the origin; when unchecked, it scrolls back and clears the saved
     * offset. An unchecked tab that is told again it is unchecked therefore scrolls to (0, 0).
     */
    @Override
    public void onCheckedChanged(ViewGroup group, int checkedId) {
        boolean checked = checkedId == getId();
        if (checked) {
            lastX = getScrollX();
            lastY = getScrollY();
            smoothScrollTo(0, 0);
        } else {
            smoothScrollTo(lastX, lastY);
            lastX = lastY = 0;
        }
        setChecked(checked);
    }


    public void setTypeface(Typeface typeface) {
        tvTitle.setTypeface(typeface);
    }


    /**
     * The arc is drawn before super.onDraw, so it lands above the background, which draw() paints
     * first, and below the children, which dispatchDraw paints later.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //是否是大图标，底部标签导航样式
        if (moduleItem != null && moduleItem.isBigIco) {
            drawCircleTitleBg(canvas, circleTitleBgColor);
        }
        super.onDraw(canvas);
    }

    /**
     * The paint color applies only to the band. The arc image is always tinted with color, even
     * when the band is transparent.
     */
    private void drawCircleTitleBg(Canvas canvas, int color) {

        paint.setAntiAlias(true);
        //底部透明
        if (bottomTransparent) {
            paint.setColor(Color.TRANSPARENT);
        } else {
            paint.setColor(color);
        }
        paint.setStyle(Paint.Style.FILL);

        int height = getHeight();
        int w = getWidth();

        int scrollX = getScrollX();
        int scrollY = getScrollY();


        // The canvas already comes offset by the negative scroll, so translating by the scroll
        // keeps the background fixed in the view while the content scrolls. The second translate
        // undoes it.
        if (scrollX == 0 && scrollY == 0) {
            drawCircleTitleBg(canvas, color, height, w);
        } else {
            //平移时候调用
            canvas.translate(scrollX, scrollY);
            drawCircleTitleBg(canvas, color, height, w);
            //画布坐标还原
            canvas.translate(-scrollX, -scrollY);
        }


    }


    /**
     * The arc image fills a strip from 0.5dp down to 16dp, and a rectangle fills the rest; for
     * example, a 65dp big-icon tab gets a band from 16dp to 65dp.
     */
    private void drawCircleTitleBg(Canvas canvas, int color, int height, int w) {
        canvas.save();

        int circleHeight = getResources().getDimensionPixelSize(R.dimen.dimen16);

        // The cast assumes the resource is a bitmap drawable.
        BitmapDrawable topCircleBg = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.top_circle_bg);
        if (topCircleBg == null) {
            return;
        }

        // mutate gives this drawable its own state, so the tint does not reach other users of the
        // same resource.
        BitmapDrawable mCopyBitmapDrawable = (BitmapDrawable) topCircleBg.mutate();
        Drawable wrappedBitmapDrawable = DrawableCompat.wrap(mCopyBitmapDrawable).mutate();
        DrawableCompat.setTint(wrappedBitmapDrawable, color);
        mCopyBitmapDrawable.setBounds(new Rect(0, getResources().getDimensionPixelSize(R.dimen.dime_0_5), w, circleHeight));
        // With a gravity set, the bitmap is drawn unscaled at the bottom center of its bounds
        // instead of being stretched over them.
        mCopyBitmapDrawable.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mCopyBitmapDrawable.draw(canvas);
        canvas.drawRect(0, circleHeight, w, height, paint);
        canvas.restore();
    }

    /**
     * Takes effect at the next draw, which invalidate requests.
     */
    public void setCircleTitleBgColor(int color, boolean bottomTransparent) {
        this.circleTitleBgColor = color;
        this.bottomTransparent = bottomTransparent;
        invalidate();
    }

}
