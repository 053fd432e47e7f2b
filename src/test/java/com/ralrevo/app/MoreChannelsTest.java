/*
 * Robolectric tests that open home tabs whose content is not a plain article list: a members page
 * behind a login prompt, a recommendation list, a vertical-video strip and a web page. They check
 * what each tab shows and what a tap starts. setUp starts the stub server and grants permissions,
 * and tearDown empties the stored user. The helpers poll the decor view for shown views of a
 * class, read article groups from ExpandableListViews and search the fragment tree by class.
 * Opening the home and its tabs is left to HomeChannelsTest.
 */
package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.fenralia.app.assembly.views.InnerDialogView;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.user.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


/** Channel kinds of the home's second-level tabs beyond the plain lists. */
@RunWith(RobolectricTestRunner.class)
public class MoreChannelsTest {
    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
        UserInfo.saveUserInfo("{}", RuntimeEnvironment.getApplication());
    }

    /** The first views of class cls shown on the home once there are any. */
    static <T extends android.view.View> List<T> shown(Activity home, Class<T> cls) {
        List<T> out = new ArrayList<>();
        // Stops at the first pass that finds a shown match; views that are found but not shown are
        // dropped. An empty result means none appeared before StartDriver.more ended the loop.
        for (int i = 0; StartDriver.more(i, 40) && out.isEmpty(); i++) {
            StartDriver.idle(Duration.ofMillis(300));
            HomeChannelsTest.find(home.getWindow().getDecorView(), cls, out);
            out.removeIf(v -> !v.isShown());
        }
        return out;
    }

    /** The article titles of the shown component page's bottom list. */
    static List<String> bottomTitles(Activity home) {
        List<String> titles = new ArrayList<>();
        // Each group is one article, and titles from every shown list are joined. shown already
        // waits, so the outer loop repeats only while the lists exist but their adapters are
        // missing or have no groups.
        for (int i = 0; StartDriver.more(i, 40) && titles.isEmpty(); i++) {
            for (ExpandableListView l : shown(home, ExpandableListView.class)) {
                ExpandableListAdapter ad = l.getExpandableListAdapter();
                for (int g = 0; ad != null && g < ad.getGroupCount(); g++) titles.add(((ArticleItem) ad.getGroup(g)).getTitle());
            }
        }
        return titles;
    }

    @Test
    public void theMembersChannelAsksToLogInAndShowsItsPageOnceLoggedIn() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "会员专区");
        // The login prompt must be the only shown InnerDialogView.
        List<InnerDialogView> prompt = shown(home, InnerDialogView.class);
        assertEquals(1, prompt.size());
        assertTrue(StartDriver.texts(prompt.get(0)).contains("您还未登录，请先登录"));
        // Clears earlier starts so that the next start read below comes from the button.
        shadowOf(home).clearNextStartedActivities();
        List<Button> buttons = new ArrayList<>();
        HomeChannelsTest.find(prompt.get(0), Button.class, buttons);
        // Finds the button by its text among every Button inside the dialog.
        for (Button b : buttons) if ("去登录".contentEquals(b.getText())) b.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && next.getComponent().getClassName().endsWith("AppHome21Style")) next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName().contains(".sign.Login"));
        // back from the login as a member: the page shows its articles
        UserInfo.saveUserInfo(new JSONObject("{\"userid\":\"1001\"}"), RuntimeEnvironment.getApplication());
        EventBus.getDefault().post(new LoginEvent());
        List<String> titles = bottomTitles(home);
        assertTrue(titles.toString(), !titles.isEmpty() && titles.get(0).startsWith("会员："));
    }

    @Test
    public void theRecommendationChannelListsTheRecommendedArticlesWithTheirTrace() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "猜你喜欢");
        ListView list = null;
        // Repeats until a shown ListView with an adapter lists the expected title, because shown
        // returns as soon as any ListView appears, and that need not be the recommendation list.
        for (int i = 0; StartDriver.more(i, 40) && list == null; i++)
            for (ListView l : shown(home, ListView.class))
                if (l.getAdapter() != null && HomeChannelsTest.titles(l).contains("猜你喜欢：榆林冬季冰雪节开幕")) list = l;
        assertNotNull("the recommended articles are listed", list);
        List<ArticleItem> rows = HomeChannelsTest.rows(list);
        assertEquals("one page of 10", 10, rows.size());
        assertTrue(rows.get(0).isTRec);
        assertTrue(rows.get(0).getTraceId(), rows.get(0).getTraceId().startsWith("rec-") && rows.get(0).getTraceId().endsWith("-1"));
        shadowOf(home).clearNextStartedActivities();
        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
        // Position getHeaderViewsCount() is the first article row after any header views.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = StartDriver.nextStarted(home);
        assertTrue(detail.getComponent().getClassName().endsWith("ImageTextDetailActivity2"));
    }

    /** A recommendation result without data leaves the channel on its no-content state (the list callback threw on it and the channel kept loading). */
    @Test
    public void aRecommendationResultWithoutDataShowsTheChannelEmpty() throws Exception {
        server.StubServer.put("channel/recommend", "{}");
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "猜你喜欢");
        // Recognises the no-content state by the drawable resource the loading image was created
        // from, not by any text.
        int noContent = home.getResources().getIdentifier("no_content", "drawable", home.getPackageName());
        android.widget.ImageView state = null;
        for (int i = 0; StartDriver.more(i, 40) && state == null; i++) {
            StartDriver.idle(Duration.ofMillis(300));
            // The page fragment is looked up again on each pass because it may not exist or have a
            // view yet. Only a shown image drawn from no_content ends the loop.
            androidx.fragment.app.Fragment page = fragment(((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager(),
                    com.fenralia.app.newsmodule.fragment.newslist.CMSNewsListWidthBannerFragment.class);
            android.widget.ImageView image = page == null || page.getView() == null ? null : page.getView().findViewById(home.getResources().getIdentifier("image_loading", "id", home.getPackageName()));
            if (image != null && image.isShown() && image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == noContent) state = image;
        }
        assertNotNull("the channel shows its no-content state", state);
    }

    /** The first fragment of class cls under fm, at any depth. */
    static androidx.fragment.app.Fragment fragment(androidx.fragment.app.FragmentManager fm, Class<?> cls) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return f;
            // Searches depth first in getFragments order, checking a fragment before its children.
            // Only added fragments are searched further, since getChildFragmentManager throws for
            // a fragment that is not attached.
            androidx.fragment.app.Fragment c = f.isAdded() ? fragment(f.getChildFragmentManager(), cls) : null;
            if (c != null) return c;
        }
        return null;
    }

    /** A news channel opened after the recommendation channel still forms its banner (the recommendation channel turned the banner off for every list). */
    @Test
    public void aChannelOpenedAfterTheRecommendationChannelKeepsItsBanner() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "猜你喜欢");
        assertNotNull("the recommended articles are listed", MoreWidgetsTest.shown(home, "猜你喜欢：榆林冬季冰雪节开幕"));
        HomeChannelsTest.openTab(home, "城事");
        com.fenralia.app.newsmodule.view.BannerX<?, ?> banner = null;
        // A banner counts only if its adapter has items and item 0 is this channel's first
        // article, so a banner from another channel does not pass.
        for (int i = 0; StartDriver.more(i, 40) && banner == null; i++)
            for (com.fenralia.app.newsmodule.view.BannerX<?, ?> b : shown(home, com.fenralia.app.newsmodule.view.BannerX.class))
                if (b.getAdapter() != null && b.getAdapter().getRealCount() > 0 && "城事：早市延长营业时间".equals(((ArticleItem) b.getAdapter().getData(0)).getTitle())) banner = b;
        assertNotNull("the channel's first items form its banner", banner);
    }

    @Test
    public void theShortVideoChannelShowsItsVideosAndATapOpensTheSwipePlayer() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "竖视频");
        android.widget.TextView row = null;
        for (int i = 0; StartDriver.more(i, 40) && row == null; i++)
            for (android.widget.TextView t : shown(home, android.widget.TextView.class))
                if ("竖屏：古城墙上看日落".contentEquals(t.getText())) row = t;
        assertNotNull("the videos are shown", row);
        assertTrue(StartDriver.texts(home.getWindow().getDecorView()).contains("竖屏：雪后的红石峡"));
        shadowOf(home).clearNextStartedActivities();
        android.view.View item = row;
        while (!(item.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) item = (android.view.View) item.getParent();
        item.performClick();
        Intent player = StartDriver.nextStarted(home);
        assertNotNull(player);
        assertTrue(player.getComponent().getClassName().endsWith("LiteAvDetailActivity"));
    }

    @Test
    public void theWebPageChannelLoadsItsPage() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "办事指南");
        String url = null;
        // Robolectric's WebView does not render, so the shadow's last loaded URL is what shows the
        // channel loaded its guide page.
        for (int i = 0; StartDriver.more(i, 40) && url == null; i++)
            for (android.webkit.WebView w : shown(home, android.webkit.WebView.class))
                if (shadowOf(w).getLastLoadedUrl() != null && shadowOf(w).getLastLoadedUrl().contains("/a/guide217.html")) url = shadowOf(w).getLastLoadedUrl();
        assertNotNull("the channel's page is loaded", url);
    }
}
