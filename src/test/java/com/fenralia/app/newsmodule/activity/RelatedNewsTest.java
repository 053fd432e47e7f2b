/*
 * Opens article 20104 from the home page and makes its body web view report a finished load, so
 * the page adds its extra blocks. It then finds the related-news view by walking the view tree and
 * taps that view's first row. The test passes when the next started activity carries article 20100
 * as its parcelable "data" extra.
 */
package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.recommend.ComponentRelatedNewsView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An article's related-news block lists the server's related articles; a tap on one opens it. */
@RunWith(RobolectricTestRunner.class)
public class RelatedNewsTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void relatedArticleOpensOnTap() throws Exception {
        Activity detail = DetailStart.tap(DetailStart.start(), 20104, 1, "老旧小区改造完成过半");
        DetailStart.shows(detail, "阅读");
        // the body's web view reports its page finished (Robolectric's web view loads nothing): the page adds its components then
        WebView body = detail.findViewById(R.id.mNewsContentView);
        shadowOf(body).getWebViewClient().onPageFinished(body, body.getUrl());
        String shown = DetailStart.shows(detail, "相关新闻");
        assertTrue(shown, shown.contains("相关新闻|") && shown.contains("全市冬季供暖全面启动|"));
        ViewGroup rows = related(detail.getWindow().getDecorView()).findViewById(R.id.container);
        // Lets the app's fast-tap guard pass first, as Shown.tap does, so this click counts as a
        // fresh tap and not a repeat of the one that opened the page.
        DetailStart.afterTapGuards();
        rows.getChildAt(0).performClick();
        Intent next = DetailStart.next(detail);
        assertEquals(20100, ((ArticleItem) next.getParcelableExtra("data")).getId());
    }

    /**
     * Depth-first search in child order that returns the first ComponentRelatedNewsView it meets,
     * or null if there is none. The loop condition also stops at views that are not ViewGroups.
     */
    private static View related(View v) {
        if (v instanceof ComponentRelatedNewsView) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = related(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }
}
