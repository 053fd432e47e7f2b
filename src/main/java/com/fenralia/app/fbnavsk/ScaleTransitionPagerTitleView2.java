/*
 * FrameLayout title view that holds a single content view and draws nothing of its own. It
 * forwards all four pager callbacks to an optional
 * CommonPagerTitleView.OnPagerTitleChangeListener, so every visual change on selection or scroll
 * comes from that listener. It reports content bounds from an optional
 * ContentPositionDataProvider, or otherwise its own bounds within its parent. The size, image,
 * style, scale and colour fields are only stored here and returned by their getters.
 */
package com.fenralia.app.fbnavsk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

// 颜色变换 大小变换显示Title
public class ScaleTransitionPagerTitleView2 extends FrameLayout implements IMeasurablePagerTitleView {
    private float originTextSize;
    private float targetScaleTextSize;
    private String unSelectedImg;
    private String onSelectedImg;
    private Drawable unDrawable, onDrawable;
    private int style = 0;
    private CommonPagerTitleView.OnPagerTitleChangeListener mOnPagerTitleChangeListener;
    private CommonPagerTitleView.ContentPositionDataProvider mContentPositionDataProvider;

    /**
     * Scale settings held on the view; only mMinScale has accessors.
     */
    private float mMinScale = 0.75f;
    private float mScale = 1.2f;

    public int selectedColor, normalColor;

    public ScaleTransitionPagerTitleView2(Context context) {
        super(context);
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    public void setOriginTextSize(float originTextSize, float targetScaleTextSize) {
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
        // Without a listener, selection changes do nothing; the same holds for the other three
        // callbacks.
        if (mOnPagerTitleChangeListener != null) {
            mOnPagerTitleChangeListener.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mOnPagerTitleChangeListener != null) {
            mOnPagerTitleChangeListener.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mOnPagerTitleChangeListener != null) {
            mOnPagerTitleChangeListener.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mOnPagerTitleChangeListener != null) {
            mOnPagerTitleChangeListener.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    public int getContentLeft() {
        // With no provider, each getContent method falls back to the frame's own edge in its
        // parent.
        if (mContentPositionDataProvider != null) {
            return mContentPositionDataProvider.getContentLeft();
        }
        return getLeft();
    }

    @Override
    public int getContentTop() {
        if (mContentPositionDataProvider != null) {
            return mContentPositionDataProvider.getContentTop();
        }
        return getTop();
    }

    @Override
    public int getContentRight() {
        if (mContentPositionDataProvider != null) {
            return mContentPositionDataProvider.getContentRight();
        }
        return getRight();
    }

    @Override
    public int getContentBottom() {
        if (mContentPositionDataProvider != null) {
            return mContentPositionDataProvider.getContentBottom();
        }
        return getBottom();
    }

    public void setContentView(View view) {
        setContentView(view, null);
    }

    public void setContentView(View view, LayoutParams lp) {
        // Old children are always removed first, so passing null leaves the frame empty; a null lp
        // makes the child fill the frame.
        removeAllViews();
        if (view != null) {
            if (lp == null) {
                lp = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            addView(view, lp);
        }
    }

    public void setContentView(int layoutId) {
        // Inflated with no parent, so the layout root's own layout params are dropped and
        // MATCH_PARENT on both axes is used instead.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        setContentView(view, null);
    }

    public CommonPagerTitleView.OnPagerTitleChangeListener getOnPagerTitleChangeListener() {
        return mOnPagerTitleChangeListener;
    }

    /**
     * Replaces any earlier listener; null turns forwarding off.
     */
    public void setOnPagerTitleChangeListener(CommonPagerTitleView.OnPagerTitleChangeListener listener) {
        mOnPagerTitleChangeListener = listener;
    }

    public CommonPagerTitleView.ContentPositionDataProvider getContentPositionDataProvider() {
        return mContentPositionDataProvider;
    }

    public void setContentPositionDataProvider(CommonPagerTitleView.ContentPositionDataProvider provider) {
        mContentPositionDataProvider = provider;
    }

    /**
     * Only stores the value in the public field.
     */
    public void setNormalColor(int du_value_color_bbbbbb) {
        normalColor = du_value_color_bbbbbb;
    }

    public void setSelectedColor(int du_value_color_2c2c2c) {
        selectedColor = du_value_color_2c2c2c;
    }

    /**
     * Nested interfaces of the same shape; the setters above take the CommonPagerTitleView
     * versions, not these.
     */
    public interface OnPagerTitleChangeListener {
        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    }

    public interface ContentPositionDataProvider {
        int getContentLeft();

        int getContentTop();

        int getContentRight();

        int getContentBottom();
    }
}
