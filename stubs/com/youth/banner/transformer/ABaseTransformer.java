// Stands in for Banner 1.x's ABaseTransformer (Banner 1.x is not served by Maven Central).
package com.youth.banner.transformer;

import android.view.View;
import androidx.viewpager.widget.ViewPager;

/** A page transformer that resets a page before onTransform; without paging the page is held in place. */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {
    protected abstract void onTransform(View page, float position);

    protected boolean isPagingEnabled() { return false; }

    protected boolean hideOffscreenPages() { return true; }

    @Override
    public void transformPage(View page, float position) {
        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
        page.setAlpha(hideOffscreenPages() && (position <= -1f || position >= 1f) ? 0f : 1f);
        onTransform(page, position);
    }
}
