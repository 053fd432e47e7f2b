/*
 * A Robolectric test in which reader 1001 signs in, opens article 20101 and taps the like badge in
 * its bottom bar. It waits until the badge's count reads "1", then checks the uid and article_id
 * StubServer received and that the toast is the app's dianzan_true string. tearDown deletes that
 * like on the server before DetailStart.tearDown.
 */
package com.fenralia.app.newsmodule.addnewslike;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.fenralia.app.assembly.views.LikeBadgeView;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.StyleSetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** A signed-in reader likes an article from its bottom bar: the like is sent, kept and counted. */
@RunWith(RobolectricTestRunner.class)
public class ArticleLikeTest {
    @After
    public void tearDown() {
        // Removes the like this test records for reader 1001 on article 20101, so that like stays
        // in no later test.
        DetailStart.request("DELETE", "api/content/support?uid=1001&article_id=20101");
        DetailStart.tearDown();
    }

    @Test
    public void likeIsSentAndCounted() throws Exception {
        Activity home = DetailStart.start();
        DetailStart.signIn("1001", "读者小林");
        Activity detail = DetailStart.tap(home, 20101, 1, "新建城市公园本周开放");
        // Waits for the page to show 阅读 before the badge is used.
        DetailStart.shows(detail, "阅读");
        LikeBadgeView like = ((StyleSetActivity) detail).likeBadgeView;
        like.performClick();
        // Waits on the badge's own text, so the request and its toast have both finished before
        // the assertions.
        DetailStart.until(() -> "1".equals(like.getBadgeTextView().getText().toString()));
        assertEquals("1001", StubServer.posted("api/content/support").get(0).get("uid"));
        assertEquals("20101", StubServer.posted("api/content/support").get(0).get("article_id"));
        // The toast is compared with the string resource rather than a literal, so it follows the
        // resource's text.
        assertEquals(detail.getString(com.fenralia.app.newsmodule.R.string.dianzan_true), ShadowToast.getTextOfLatestToast());
        assertEquals("1", like.getBadgeTextView().getText().toString());
    }
}
