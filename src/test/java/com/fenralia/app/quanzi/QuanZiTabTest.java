/*
 * Robolectric tests that drive the circle channel (category 80) and the pages it opens against the
 * local server on port 18080, and check what the screens show and what the server was sent. Each
 * test builds a page through ScreenDriver or the DetailStart flow, polls with waitFor or idle
 * until the server's answers land, then asserts on shown text, adapter data, started intents or
 * StubServer.posted records. Started activities are not launched by Robolectric, so a test takes
 * the next started intent and opens it itself. The helpers at the foot walk the view tree to read
 * adapter data rather than laid-out rows.
 */
package com.fenralia.app.quanzi;

import static com.fenralia.app.quanzi.ScreenDriver.click;
import static com.fenralia.app.quanzi.ScreenDriver.find;
import static com.fenralia.app.quanzi.ScreenDriver.idle;
import static com.fenralia.app.quanzi.ScreenDriver.texts;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.quanzi.adapter.QuanZiDongTaiAdapterV2;
import com.fenralia.app.quanzi.model.DongTaiBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/** The circle channel (category 80): topic chips and posts from the server; a chip filters the posts by topic. */
@RunWith(RobolectricTestRunner.class)
public class QuanZiTabTest {
    /**
     * Contents of three posts in the server's data: RIVER is post 501 (its comment and like go out
     * with id 501), TOFU is the post left under the #美食探店 chip, and PARK is the post with a
     * vertical video.
     */
    static final String RIVER = "滨江公园的银杏叶黄了，周末人特别多", TOFU = "老街新开的豆花店，味道很正宗", PARK = "周末带娃去植物园，推荐温室馆";

    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        // The server is reset before and after each test, and the assertions read
        // posted(...).get(0), so they rely on the first recorded request being this test's own.
        StubServer.reset();
        // The server URL is set up only while it is still empty, so a value already set is kept.
        if (com.fenralia.app.reslib.util.DataInvokeUtil.ServerURL.isEmpty()) com.fenralia.app.reslib.util.DataInvokeUtil.initVariable(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /**
     * Controllers of the activities made by open(), which tearDown takes down the lifecycle.
     */
    final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // Removes member 1001's like of post 501, which aMemberLikesAPostFromItsCard adds, so its
        // count of 12 is there again for later tests.
        com.fenralia.app.newsmodule.activity.DetailStart.request("DELETE", "api/content/support?uid=1001&article_id=501");
        // The steps run in lifecycle order: pause, then stop, then destroy.
        for (org.robolectric.android.controller.ActivityController<?> c : opened) c.pause().stop().destroy(); // they leave the event bus
        com.fenralia.app.newsmodule.activity.DetailStart.tearDown(); // the pages the start opened
        // Signs out, so each test starts with no member unless it signs one in.
        com.fenralia.app.user.model.UserInfo.loginOut(org.robolectric.RuntimeEnvironment.getApplication());
        StubServer.reset();
    }

    /** The screen the intent starts, shown (closed after the test). */
    <T extends android.app.Activity> T open(Class<T> cls, android.content.Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be searched right away.
        org.robolectric.android.controller.ActivityController<T> c = org.robolectric.Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    @Test
    public void theCircleShowsTopicsAndPostsAndAChipFiltersThem() throws Exception {
        // Arguments are the category, the catid and the shown name, which ScreenDriver.channel
        // puts into a CatalogItem.
        View root = ScreenDriver.channel("80", "205", "圈子");
        waitFor(root, RIVER);
        // On failure the message lists every visible text on the page.
        assertTrue(texts(root).toString(), find(root, "#美食探店") != null);
        assertTrue(posts(root).toString(), posts(root).containsAll(Arrays.asList(RIVER, TOFU)));
        click(find(root, "#美食探店"));
        // The filtered answer arrives asynchronously, so this idles up to 60 times until RIVER
        // leaves the adapter data.
        for (int i = 0; i < 60 && posts(root).contains(RIVER); i++) idle();
        assertEquals(Arrays.asList(TOFU), posts(root));
        // The adapter holds TOFU; this also waits until its row is drawn on screen.
        waitFor(root, TOFU);
    }

    @Test
    public void aTappedPostOpensItsPageAndItsTopicLinkTheTopic() throws Exception {
        View root = ScreenDriver.channel("80", "205", "圈子");
        waitFor(root, RIVER);
        click(find(root, RIVER));
        // The tap only records the intent, so the detail page is opened below by hand.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(ScreenDriver.host).getNextStartedActivity();
        assertEquals(DongTaiDetailActivity.class.getName(), next.getComponent().getClassName());
        DongTaiDetailActivity post = open(DongTaiDetailActivity.class, next);
        waitFor(post.getWindow().getDecorView(), RIVER);
        waitFor(post.getWindow().getDecorView(), "点赞 2"); // the count comes with the server's answer, after the post shows
        click(find(post.getWindow().getDecorView(), "点赞 2")); // the likes tab (its count from the server) lists who liked it
        // Likers are compared in adapter order.
        assertEquals(Arrays.asList("豆花爱好者", "地铁通勤族"), likers(post.getWindow().getDecorView()));

        // its "#topic#" link opens the topic's page with the topic's posts only
        android.widget.TextView text = (android.widget.TextView) find(post.getWindow().getDecorView(), RIVER);
        // The post text is a Spanned whose topic link is a ClickableSpan; the first span found is
        // taken as that link and clicked directly.
        android.text.Spanned spanned = (android.text.Spanned) text.getText();
        spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class)[0].onClick(text);
        next = org.robolectric.Shadows.shadowOf(post).getNextStartedActivity();
        View topic = open(HuaTiDetailActivity.class, next).getWindow().getDecorView();
        waitFor(topic, "#城市随手拍#");
        // The topic page loads its posts after its title shows, so this idles until at least two
        // posts are there.
        for (int i = 0; i < 60 && posts(topic).size() < 2; i++) idle();
        assertEquals(Arrays.asList(RIVER, "地铁三号线今天试运行了"), posts(topic));
    }

    /** From the start: 圈子 → a post; its one comment entry (说点什么吧… at the foot) posts a comment, which the comment tab then lists in view under the post. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void aMemberCommentsOnAPostAndTheCommentTabListsIt() throws Exception {
        // The comment test runs from the app's start rather than a bare channel host; the fixed
        // w360dp-h740dp size makes the in-view check at its end come out the same on every run.
        com.fenralia.app.newsmodule.activity.DetailStart.start();
        android.app.Activity home = com.fenralia.app.newsmodule.activity.DetailStart.home();
        com.fenralia.app.newsmodule.activity.DetailStart.signIn("1001", "读者小林");
        com.fenralia.app.newsmodule.activity.DetailStart.tapText(home, "圈子");
        waitFor(home.getWindow().getDecorView(), RIVER);
        click(find(home.getWindow().getDecorView(), RIVER));
        android.app.Activity post = com.fenralia.app.newsmodule.activity.DetailStart.openNext(home);
        waitFor(post.getWindow().getDecorView(), "暂无评论，快来抢沙发吧");
        List<android.widget.TextView> entries = entries(post.getWindow().getDecorView());
        // Exactly one entry must show, whether it carries 说点什么吧… as its text or as the hint of an
        // empty box.
        assertEquals("one comment entry", 1, entries.size());
        entries.get(0).performClick();
        // The entry opens a popup, taken here as the application's latest popup window.
        com.fenralia.app.newsmodule.view.CommentPopupWindow input = (com.fenralia.app.newsmodule.view.CommentPopupWindow) org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        input.commentInputText.setText("银杏大道真美");
        click(find(input.getContentView(), "发送"));
        waitFor(post.getWindow().getDecorView(), "银杏大道真美");
        // The comment request must carry post 501 as its id.
        assertEquals("501", StubServer.posted("api/comment").get(0).get("id"));
        android.graphics.Rect shown = new android.graphics.Rect();
        View comment = find(post.getWindow().getDecorView(), "银杏大道真美");
        // getGlobalVisibleRect must succeed and the visible height must equal the full height, so
        // a partly clipped comment fails.
        assertTrue("the comment is in view", comment.getGlobalVisibleRect(shown) && shown.height() == comment.getHeight());
    }

    /** The shown comment entries (说点什么吧…, as text or as the hint of an empty box). */
    static List<android.widget.TextView> entries(View v) {
        List<android.widget.TextView> out = new ArrayList<>();
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return out;
        // Width above 0 keeps only laid-out views; text matches directly, or an empty text matches
        // through its hint.
        if (v instanceof android.widget.TextView && v.getWidth() > 0 && ("说点什么吧…".contentEquals(((android.widget.TextView) v).getText())
                || ((android.widget.TextView) v).getText().length() == 0 && "说点什么吧…".equals(String.valueOf(((android.widget.TextView) v).getHint()))))
            out.add((android.widget.TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(entries(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    @Test
    public void aMemberLikesAPostFromItsCard() throws Exception {
        // Saving a user signs in member 1001 before the channel loads, so the like is sent with
        // that member.
        com.fenralia.app.user.model.UserInfo.saveUserInfo("{\"userid\":\"1001\",\"nickname\":\"读者小林\"}", org.robolectric.RuntimeEnvironment.getApplication());
        View root = ScreenDriver.channel("80", "205", "圈子");
        waitFor(root, RIVER);
        View card = find(root, RIVER);
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        click(find(card, "12")); // the card's like control, with the post's 12 likes
        // A successful like raises the card's count from 12 to 13.
        waitFor(card, "13");
        assertEquals("501", StubServer.posted("api/content/support").get(0).get("article_id"));
    }

    @Test
    public void aMemberPublishesAPostAndTheCircleListsItFirst() throws Exception {
        com.fenralia.app.user.model.UserInfo.saveUserInfo("{\"userid\":\"1001\",\"nickname\":\"读者小林\"}", org.robolectric.RuntimeEnvironment.getApplication());
        View root = ScreenDriver.channel("80", "205", "圈子");
        waitFor(root, RIVER);
        View publish = root.findViewById(com.fenralia.app.newsmodule.R.id.iv_send_dongtai);
        // The control must be shown and have a nonzero size, not just exist in the layout.
        assertTrue("the publish control shows", publish.isShown() && publish.getWidth() > 0 && publish.getHeight() > 0);
        publish.performClick();
        FaBuDongTaiActivity form = open(FaBuDongTaiActivity.class, org.robolectric.Shadows.shadowOf(ScreenDriver.host).getNextStartedActivity());
        View page = form.getWindow().getDecorView();
        // Types into the first EditText found on the form.
        edit(page).setText("江边新开了一家书店");
        click(find(page, "发布"));
        // Idles up to 60 times until the form finishes after a successful publish.
        for (int i = 0; i < 60 && !form.isFinishing(); i++) idle();
        assertEquals("发布成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        try {
            ((com.scwang.smartrefresh.layout.SmartRefreshLayout) root.findViewById(com.fenralia.app.newsmodule.R.id.refreshLayout)).autoRefresh(); // the member pulls the list down
            // After the forced refresh, this idles until the new post is in the adapter, then
            // checks that it is first.
            for (int i = 0; i < 60 && !posts(root).contains("江边新开了一家书店"); i++) idle();
            assertEquals("江边新开了一家书店", posts(root).get(0));
            waitFor(root, "读者小林");
        } finally {
            // The delete sits in finally, so it runs even when an assertion above fails.
            com.fenralia.app.newsmodule.activity.DetailStart.request("POST", "api/circleDynamic/delete/505"); // the new post (after the data's 501-504) leaves the later tests' list
        }
    }

    /** A post opened by its id (as a link opens it) shows its two pictures; when the member signs in there, the post comes again and its pictures keep one spacing. */
    @Test
    public void aPostOpenedByItsIdKeepsItsPicturesWhenTheMemberSignsIn() throws Exception {
        ScreenDriver.configure();
        // Opens the post by its id extra alone, with no post data passed in.
        android.content.Intent byId = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), DongTaiDetailActivity.class).putExtra("wopaiID", 501L);
        DongTaiDetailActivity post = com.fenralia.app.newsmodule.activity.DetailStart.open(org.robolectric.Robolectric.buildActivity(DongTaiDetailActivity.class, byId));
        waitFor(post.getWindow().getDecorView(), RIVER);
        // Waits until one read of post 501 has reached the server, meaning the first load is done.
        com.fenralia.app.newsmodule.activity.DetailStart.until(() -> reads("501") == 1);
        RecyclerView pictures = post.findViewById(com.fenralia.app.newsmodule.R.id.recyclerview_image);
        // The picture grid has one spacing decoration after the first load.
        assertEquals(1, pictures.getItemDecorationCount());
        com.fenralia.app.newsmodule.activity.DetailStart.signIn("1001", "读者小林");
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.fenralia.app.model.eventbus.event.LoginEvent()); // as the sign-in screen tells the open pages
        com.fenralia.app.newsmodule.activity.DetailStart.until(() -> reads("501") == 2); // the post came again
        assertEquals(2, pictures.getAdapter().getItemCount());
        // Reloading the post must leave one decoration, not add a second one.
        assertEquals(1, pictures.getItemDecorationCount());
    }

    /** How many reads of the post the server was told of. */
    static int reads(String id) {
        // Counts the read records whose article_id matches: with two reads of 501 and one of 502
        // recorded, reads("501") gives 2.
        int n = 0;
        // The loop runs over a copy of the records.
        for (java.util.Map<String, String> m : new ArrayList<>(StubServer.posted("api/content/read"))) if (id.equals(m.get("article_id"))) n++;
        return n;
    }

    static android.widget.EditText edit(View v) {
        // Searches depth-first and returns the first EditText found, or null when there is none.
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            android.widget.EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    @Test
    public void aTappedVerticalVideoOpensTheVideoSwiper() throws Exception {
        View root = ScreenDriver.channel("80", "205", "圈子");
        waitFor(root, RIVER);
        // The posts list must be found first, since rows off screen have no view until they are
        // scrolled to.
        RecyclerView list = list(root);
        // The row's index is taken from the adapter data, which matches positions in the
        // RecyclerView.
        int at = posts(root).indexOf(PARK);
        list.scrollToPosition(at);
        idle();
        // findViewByPosition gives a view only for laid-out rows, hence the scroll and idle before
        // it.
        View card = list.getLayoutManager().findViewByPosition(at);
        card.findViewById(com.fenralia.app.newsmodule.R.id.dongtai_videoview).performClick();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(ScreenDriver.host).getNextStartedActivity();
        assertEquals(DongTaiDetailVideoActivity.class.getName(), next.getComponent().getClassName());
        View page = open(DongTaiDetailVideoActivity.class, next).getWindow().getDecorView();
        waitFor(page, PARK);
    }

    /** In the 关注 list a tap beside a post's pictures opens the post as one of the followed posts (fromType 2), as a tap on its row does. */
    @Test
    public void aPostTappedInTheFollowListOpensAsAFollowedPost() throws Exception {
        ScreenDriver.configure();
        com.fenralia.app.newsmodule.activity.DetailStart.signIn("1001", "读者小林");
        // The follow list is hosted by hand, without channel(), and its fragment goes into Host's
        // frame, whose id is android.R.id.content + 1.
        ScreenDriver.host = com.fenralia.app.newsmodule.activity.DetailStart.open(org.robolectric.Robolectric.buildActivity(ScreenDriver.Host.class));
        QuanZiDongTaiFragmentV2 follow = QuanZiDongTaiFragmentV2.Companion.newInstance("关注");
        ScreenDriver.host.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, follow).commitNow();
        // Marked as chosen, as channel() does for INaviateState pages.
        follow.choosed();
        View root = ScreenDriver.host.getWindow().getDecorView();
        waitFor(root, RIVER);
        View card = find(root, RIVER);
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        RecyclerView pictures = card.findViewById(com.fenralia.app.newsmodule.R.id.recyclerview_image);
        float x = pictures.getWidth() - 2, y = pictures.getChildAt(0).getHeight() / 2f; // the grid's free third column, beside its two pictures
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make one tap inside the grid itself.
        pictures.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        pictures.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        android.content.Intent next = org.robolectric.Shadows.shadowOf(ScreenDriver.host).getNextStartedActivity();
        assertEquals(DongTaiDetailActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra gives 0 when fromType is missing, so the intent must carry 2.
        assertEquals(2, next.getIntExtra("fromType", 0));
    }

    /** The names in the likes tab's list. */
    static List<String> likers(View v) {
        List<String> out = new ArrayList<>();
        // Gathers nicknames from every likes adapter found in the tree, each in its adapter order.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof com.fenralia.app.quanzi.adapter.DongTaiDetailDianZanAdapter)
            for (com.fenralia.app.quanzi.model.PraiseUserInfo p : ((com.fenralia.app.quanzi.adapter.DongTaiDetailDianZanAdapter) ((RecyclerView) v).getAdapter()).getData()) out.add(p.userNickName);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(likers(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static RecyclerView list(View v) {
        // Returns the first RecyclerView found depth-first whose adapter is the circle list
        // adapter, or null.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof QuanZiDongTaiAdapterV2) return (RecyclerView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = list(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    /** The posts of the circle's list (the rows below the first are on the screen once scrolled to). */
    static List<String> posts(View v) {
        List<String> out = new ArrayList<>();
        // Reads the adapter data, so rows not yet drawn are included; unlike find, this does not
        // skip invisible views.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof QuanZiDongTaiAdapterV2)
            for (DongTaiBean b : ((QuanZiDongTaiAdapterV2) ((RecyclerView) v).getAdapter()).getData()) out.add(b.getContent());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(posts(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
