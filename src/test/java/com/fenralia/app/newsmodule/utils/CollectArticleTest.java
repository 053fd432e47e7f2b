/*
 * Signs in as 1002, opens article 20102 from the start screen and taps its bottom collection
 * button twice. After each tap the test waits for the toast and checks the request StubServer
 * recorded.
 */
package com.fenralia.app.newsmodule.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.StyleSetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** A signed-in reader saves an article to favourites from its bottom bar, then unsaves it. */
@RunWith(RobolectricTestRunner.class)
public class CollectArticleTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    private static String toast() {
        // Returns "" when no toast has shown, so the until() comparisons never see null. The text
        // is read from tv_content inside the toast's own view.
        return ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void saveThenUnsave() throws Exception {
        Activity home = DetailStart.start();
        DetailStart.signIn("1002", "山城记者");
        StyleSetActivity detail = (StyleSetActivity) DetailStart.tap(home, 20102, 1, "地铁二号线延伸段开工");
        DetailStart.shows(detail, "阅读");
        detail.bottomCollectionBtn.performClick();
        DetailStart.until(() -> "收藏成功".equals(toast()));
        assertEquals("收藏成功", toast());
        // The save posts to the user's path with the article as source_id. The unsave below swaps
        // these, posting to the article's path with the user as user_id.
        assertEquals("20102", StubServer.posted("api/collection/1002").get(0).get("source_id"));
        detail.bottomCollectionBtn.performClick();
        DetailStart.until(() -> "已取消收藏".equals(toast()));
        assertEquals("已取消收藏", toast());
        assertEquals("1002", StubServer.posted("api/collection/20102").get(0).get("user_id"));
    }
}
