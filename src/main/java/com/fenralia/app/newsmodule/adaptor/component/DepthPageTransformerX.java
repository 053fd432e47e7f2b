/*
 * A banner page transformer. Pages at or left of centre stay full size with no offset. A page at
 * positions up to one to the right is pinned in place, fading and shrinking toward 0.9 scale.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

import com.youth.banner.transformer.ABaseTransformer;

public class DepthPageTransformerX extends ABaseTransformer {
    // 缩放到0.9-1
    private static final float MIN_SCALE = 0.9f;

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }


    @Override
    protected void onTransform(View view, float position) {

        if (position <= 0) {
            // [-1,0]
            // Use the default slide transition when moving to the left page
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) {


            // [0,1]
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));

            view.setAlpha(1 - position);
            view.setPivotY(view.getHeight() * 0.5f);
            view.setTranslationX(view.getWidth() * -position);
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }
}
