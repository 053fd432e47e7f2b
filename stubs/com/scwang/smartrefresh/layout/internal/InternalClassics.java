// Stands in for SmartRefreshLayout 1.x's InternalClassics (not served by Maven Central).
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/** Base of the classic header/footer: a title with an arrow and a progress image; subclasses build the views. */
@SuppressWarnings("unchecked")
public class InternalClassics<T extends InternalClassics> extends RelativeLayout implements RefreshInternal {
    protected TextView mTitleText;
    protected ImageView mArrowView;
    protected ImageView mProgressView;
    protected int mFinishDuration = 500;

    public InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override public View getView() { return this; }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (mProgressView != null) mProgressView.setVisibility(GONE);
        return mFinishDuration;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    /** colors[0]: background, colors[1]: text and image tint. */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        // Only the title takes colors[1]; the library also tints the arrow and progress images
        // with it, which this stub leaves uncoloured.
        if (colors.length > 1 && mTitleText != null) mTitleText.setTextColor(colors[1]);
    }

    public T setDrawableSize(float dp) {
        int size = (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
        for (ImageView view : new ImageView[]{mArrowView, mProgressView}) {
            if (view == null) continue;
            view.getLayoutParams().width = size;
            view.getLayoutParams().height = size;
            view.requestLayout();
        }
        return (T) this;
    }

    /** Builds the centred arrow, progress image and title (used by ClassicsHeader/ClassicsFooter). */
    protected void buildViews(int heightDp) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (heightDp * density));
        android.widget.LinearLayout center = new android.widget.LinearLayout(getContext());
        center.setGravity(android.view.Gravity.CENTER_VERTICAL);
        int icon = (int) (20 * density);
        mArrowView = new ImageView(getContext());
        mArrowView.setImageResource(android.R.drawable.arrow_down_float);
        center.addView(mArrowView, icon, icon);
        mProgressView = new ImageView(getContext());
        // The progress image here is a still system icon that never spins, whereas the library's
        // progress drawable animates while loading or refreshing.
        mProgressView.setImageResource(android.R.drawable.ic_popup_sync);
        mProgressView.setVisibility(GONE);
        center.addView(mProgressView, icon, icon);
        mTitleText = new TextView(getContext());
        mTitleText.setTextSize(15);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setPadding((int) (10 * density), 0, 0, 0);
        center.addView(mTitleText);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(center, lp);
    }

    /** Shows the title with the arrow (pointing down or up), the progress image, or neither. */
    protected void show(String title, int arrowRotation, boolean progress) {
        mTitleText.setText(title);
        mArrowView.setVisibility(arrowRotation >= 0 && !progress ? VISIBLE : GONE);
        if (arrowRotation >= 0) mArrowView.animate().rotation(arrowRotation);
        mProgressView.setVisibility(progress ? VISIBLE : GONE);
    }
}
