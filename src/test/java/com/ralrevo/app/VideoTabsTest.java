/*
 * Covers two video tabs of the home: 大图视频, whose big-picture rows carry author, like, comment and
 * share controls, and 关注小视频, the followed accounts' column that changes with login. openHome
 * builds the home activity itself from the intent the launcher starts and keeps its
 * ActivityController, so tearDown can pause, stop and destroy it. shown() finds a visible TextView
 * by its text, and next() names the next started activity while skipping AppHome21Style starts.
 * tearDown also deletes member 1001's like of article 29500 on the server and saves "{}" as the
 * user.
 */
package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.user.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import server.StubServer;

/** Video tabs of the home: the big-picture video rows (list style 2) and the followed accounts' video column (category 75). */
@RunWith(RobolectricTestRunner.class)
public class VideoTabsTest {
    /**
     * Saved-user JSON for member 1001. Saving it through UserInfo makes later taps act as this
     * member, who follows accounts 900 and 902 in the served data.
     */
    static final String MEMBER = "{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}";
    /**
     * Set only by openHome; tearDown checks it for null, since a test might fail before the home
     * is built.
     */
    private ActivityController<? extends Activity> controller;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() throws Exception {
        // closing the home lets its pages undo their EventBus registrations
        if (controller != null) controller.pause().stop().destroy();
        // the server keeps likes across resets: drop the member's like of the row
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StubServer.base() + "/api/content/support?article_id=29500&uid=1001").openConnection(java.net.Proxy.NO_PROXY);
        // The DELETE is sent with the article and uid in the query, and getResponseCode is the
        // call that actually sends the request and waits for the answer.
        c.setRequestMethod("DELETE");
        c.getResponseCode();
        UserInfo.saveUserInfo("{}", RuntimeEnvironment.getApplication());
        com.fenralia.app.newsmodule.activity.DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    /** As HomeChannelsTest.home(), keeping the home's controller; then opens the tab named tab. */
    private void openHome(String tab) throws Exception {
        // Unlike HomeChannelsTest.home(), the privacy dialog is tapped only when it exists and is
        // showing, since it may already have been accepted.
        Activity launcher = StartDriver.launch();
        android.app.Dialog privacy = StartDriver.privacyDialog();
        if (privacy != null && privacy.isShowing()) StartDriver.click(privacy, "tv_i_known");
        Intent next = StartDriver.waitForNextActivity(launcher, 60_000);
        // The class named by the launcher's intent is loaded and built through
        // Robolectric.buildActivity(...).setup(), which runs it through create, start and resume.
        // The controller is kept for tearDown.
        controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        home = controller.get();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, tab);
    }

    /** The shown text view reading text once there is one. */
    private TextView shown(String text) {
        // Each pass rescans the shown text views with no idle in between, and null is returned
        // once StartDriver.more ends the loop.
        for (int i = 0; StartDriver.more(i, 40); i++)
            for (TextView t : MoreChannelsTest.shown(home, TextView.class))
                if (text.contentEquals(t.getText())) return t;
        return null;
    }

    private View in(View v, String idName) {
        // Looks up a view id by its resource name in the app's package at run time, so rows from
        // any module resolve the same way.
        return v.findViewById(home.getResources().getIdentifier(idName, "id", home.getPackageName()));
    }

    /**
     * Drains the recorded starts past any AppHome21Style intents and returns the first other class
     * name, or null when nothing else was started.
     */
    private String next() {
        Intent i = shadowOf(home).getNextStartedActivity();
        while (i != null && i.getComponent().getClassName().endsWith("AppHome21Style")) i = shadowOf(home).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** A big-picture row shows its author; like (a member only), comments, share and the author's page. */
    @Test
    public void theBigPictureVideoRowLikesOpensItsCommentsSharesAndOpensItsAuthor() throws Exception {
        openHome("大图视频");
        TextView title = shown("大图：无定河湿地的候鸟");
        assertNotNull("the big-picture rows are shown", title);
        // Climbs parents from the title until it reaches the view with id spBigImgLayout, the
        // big-picture row holding every control checked below.
        View row = title;
        while (row.getId() != home.getResources().getIdentifier("spBigImgLayout", "id", home.getPackageName())) row = (View) row.getParent();
        TextView author = (TextView) in(row, "authorName");
        assertEquals("陕北味道", author.getText().toString());
        assertTrue(author.isShown());
        // The like count lb reads 4 before any like is made.
        assertEquals("4", ((TextView) in(row, "lb")).getText().toString());

        shadowOf(home).clearNextStartedActivities();
        in(row, "lb_ll").performClick();
        assertTrue("a visitor's like asks for the login", next().contains(".sign.Login"));
        // A visitor's like posts nothing to the support endpoint.
        assertTrue(StubServer.posted("api/content/support").isEmpty());
        // After MEMBER is saved, the same control posts a like, and the count is polled until it
        // reads 5, that is 4 + 1.
        UserInfo.saveUserInfo(MEMBER, RuntimeEnvironment.getApplication());
        in(row, "lb_ll").performClick();
        for (int i = 0; StartDriver.more(i, 40) && !"5".contentEquals(((TextView) in(row, "lb")).getText()); i++) StartDriver.idle(java.time.Duration.ofMillis(300));
        // The first recorded post to api/content/support must carry article_id 29500 and uid 1001.
        Map<String, String> like = StubServer.posted("api/content/support").get(0);
        assertEquals("29500", like.get("article_id"));
        assertEquals("1001", like.get("uid"));
        assertEquals("5", ((TextView) in(row, "lb")).getText().toString());

        in(row, "cb_ll").performClick();
        Intent comments = shadowOf(home).getNextStartedActivity();
        assertTrue(comments.getComponent().getClassName().endsWith("XCommentActivity"));
        // The comments page receives the row's ArticleItem as the parcelable "data" extra, with id
        // 29500.
        assertEquals(29500, ((ArticleItem) comments.getParcelableExtra("data")).getId());

        in(row, "sb").performClick();
        // The share panel is expected as a CustomSharePopGridWindow dialog, and it is dismissed
        // before the author tap.
        assertTrue("the share panel", ShadowDialog.getLatestDialog() instanceof com.fenralia.app.newsmodule.view.CustomSharePopGridWindow);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        author.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        // The author page gets author_id "902" as a string extra.
        assertEquals("com.lanmelor.details.MediaAuthorDetailActivity", page.getComponent().getClassName());
        assertEquals("902", page.getStringExtra("author_id"));
    }

    /** Logged out the followed column offers to follow and asks for the login; a member sees his followed accounts' videos. */
    @Test
    public void theFollowedVideosColumnAsksToLogInThenListsTheFollowedAccountsVideos() throws Exception {
        openHome("关注小视频");
        TextView follow = shown("立即关注");
        assertNotNull("logged out it offers to follow", follow);
        shadowOf(home).clearNextStartedActivities();
        follow.performClick();
        assertTrue(next().contains(".sign.Login"));

        // back from the login as member 1001, who follows accounts 900 and 902 (not 901)
        UserInfo.saveUserInfo(MEMBER, RuntimeEnvironment.getApplication());
        // Posting a LoginEvent after saving the member is what makes the column reload as member
        // 1001 here.
        EventBus.getDefault().post(new LoginEvent());
        TextView first = shown("关注：清涧红枣的采摘季");
        assertNotNull("the followed accounts' videos are listed", first);
        View grid = first;
        while (!(grid instanceof androidx.recyclerview.widget.RecyclerView)) grid = (View) grid.getParent();
        // texts() is read from the RecyclerView holding the first followed title. Account 902's
        // video must be listed and account 901's must not.
        List<String> titles = StartDriver.texts(grid);
        assertTrue(titles.toString(), titles.contains("关注：佳县的黄河谣") && !titles.contains("关注：统万城的黄昏"));
        // Once videos are listed, the follow offer from the logged-out state is no longer shown.
        assertFalse(follow.isShown());
    }

    /** The empty rule: a member who follows no account gets no videos but the offer to follow, which opens the accounts to follow. */
    @Test
    public void aMemberWhoFollowsNoAccountIsOfferedAccountsToFollow() throws Exception {
        // The "follows" map gets an empty list for 1001, and the member is saved before openHome,
        // so the column loads signed in with no followed accounts.
        JSONObject data = new JSONObject(StubServer.get("lanmelor/attention"));
        data.getJSONObject("follows").put("1001", new JSONArray());
        StubServer.put("lanmelor/attention", data.toString());
        UserInfo.saveUserInfo(MEMBER, RuntimeEnvironment.getApplication());
        openHome("关注小视频");
        TextView follow = shown("立即关注");
        assertNotNull("the offer to follow", follow);
        assertTrue(follow.isShown());
        shadowOf(home).clearNextStartedActivities();
        follow.performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals("com.lanmelor.activity.XSubscribeMoreActivity", more.getComponent().getClassName());
        // With a default of true, getBooleanExtra returns false only when the extra is present and
        // set to false.
        assertFalse(more.getBooleanExtra("fromMySubscribe", true));
    }
}
