/*
 * Checks that SysChannelActivity, opened by a view intent whose data is a push message's JSON,
 * finishes at once and starts the screen that the message's extras select. Each test sends one
 * message through tap and inspects the started intent.
 */
package com.fenralia.app.msgpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A vendor-channel push tap: the screen is picked from the message's category and type. */
@RunWith(RobolectricTestRunner.class)
public class SysChannelActivityTest {

    /**
     * Builds and sets up the activity with the JSON as its data URI, requires it to finish, and
     * returns its next started intent, or null if it started none.
     */
    static Intent tap(String data) {
        SysChannelActivity a = Robolectric.buildActivity(SysChannelActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(data))).setup().get();
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void aTipOffPushOpensTheTipOffDetailWithItsId() {
        // The expected id is ReferTarget (88), not article_id (31); the title comes from n_title.
        Intent next = tap("{\"n_title\":\"爆料\",\"n_content\":\"路灯不亮\",\"msg_id\":\"7\",\"rom_type\":2,"
                + "\"n_extras\":{\"type\":19,\"article_id\":\"31\",\"ReferTarget\":\"88\",\"url\":\"http://x/b/88\"}}");
        assertEquals("com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity", next.getComponent().getClassName());
        assertEquals(88L, next.getLongExtra("id", 0));
        assertEquals("爆料", next.getStringExtra("title"));
    }

    @Test
    public void theCategoryDecidesBeforeTheTypeAndPlainKeysAreRead() {
        // Uses plain title/extras keys; category "7" must win over type 1.
        Intent next = tap("{\"title\":\"活动\",\"extras\":{\"category\":\"7\",\"type\":1,\"article_id\":\"5\",\"url\":\"http://x/a\"}}");
        assertEquals("com.fenralia.app.newsmodule.activity.ActivityDetailPage", next.getComponent().getClassName());
        assertEquals("http://x/a", next.getStringExtra("url"));
    }

    @Test
    public void anUnknownTypeOpensTheHomeAndNoJsonOpensNothing() {
        Intent home = tap("{\"n_extras\":{\"type\":999,\"article_id\":\"1\"}}");
        assertTrue(home.getComponent().getClassName().startsWith("com.fenralia.app.nav2.AppHome2"));
        // Text that is not JSON still finishes the activity but starts nothing.
        assertEquals(null, tap("not json"));
    }
}
