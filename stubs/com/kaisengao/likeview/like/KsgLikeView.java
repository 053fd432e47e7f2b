// Stands in for KsgLikeView, the floating "like" hearts view (com.kaisengao is not served by Maven Central).
package com.kaisengao.likeview.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Each addFavor() sends one of the like images floating up from the bottom centre, swaying and fading out. */
public class KsgLikeView extends FrameLayout {
    private final List<Integer> mLikeImages = new ArrayList<>();
    private final Random mRandom = new Random();

    public KsgLikeView(Context context) { this(context, null); }

    public KsgLikeView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void addLikeImages(Integer... resIds) {
        for (Integer resId : resIds) mLikeImages.add(resId);
    }

    public void addFavor() {
        if (mLikeImages.isEmpty() || getHeight() == 0) return;
        final ImageView image = new ImageView(getContext());
        image.setImageResource(mLikeImages.get(mRandom.nextInt(mLikeImages.size())));
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        final float sway = (mRandom.nextFloat() - 0.5f) * getWidth();
        final float height = getHeight();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(3000);
        animator.addUpdateListener(a -> {
            float t = a.getAnimatedFraction();
            image.setTranslationY(-t * height);
            image.setTranslationX((float) Math.sin(t * Math.PI) * sway);
            image.setAlpha(1f - t);
            float scale = Math.min(1f, 0.4f + t * 3);
            image.setScaleX(scale);
            image.setScaleY(scale);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) { removeView(image); }
        });
        animator.start();
    }
}
