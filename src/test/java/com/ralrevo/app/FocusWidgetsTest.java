/*
 * Robolectric tests for the banner, carousel and ticker widgets on the 焦点 component page. focus()
 * opens the tab, shown() and tappable() poll for a visible view, and opened() taps a view and
 * returns the ArticleItem handed to ImageTextDetailActivity2. One test binds a card-carousel
 * holder directly to a second carousel and checks that only its own cards are paged.
 */
package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.banner.NetImageBannerX;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.adaptor.component.Component25Holder;
import com.fenralia.app.newsmodule.view.BannerX;
import com.fenralia.app.newsmodule.view.LoopPager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


/** Banner, carousel and ticker widgets on the 焦点 component page. */
@RunWith(RobolectricTestRunner.class)
public class FocusWidgetsTest {
    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    /** The clickable view holding the shown text, once there is one. */
    static View tappable(Activity home, String text) {
        View v = MoreWidgetsTest.shown(home, text);
        assertNotNull(text + " is shown", v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /** The home with the 焦点 tab open. */
    static Activity focus() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "焦点");
        return home;
    }

    /** The first shown view of class cls that ok accepts, once there is one. */
    static <T extends View> T shown(Activity home, Class<T> cls, java.util.function.Predicate<T> ok) {
        // Each round rescans the whole window, idling 300 ms between rounds, and returns null once
        // StartDriver.more ends the loop.
        for (int i = 0; StartDriver.more(i, 40); i++) {
            List<T> all = new ArrayList<>();
            HomeChannelsTest.find(home.getWindow().getDecorView(), cls, all);
            for (T v : all) if (v.isShown() && ok.test(v)) return v;
            StartDriver.idle(Duration.ofMillis(300));
        }
        return null;
    }

    /** What tapping v opened: the article handed to the detail page. */
    static ArticleItem opened(Activity home, View v) {
        // The started queue is cleared so nextStarted sees only this tap's start.
        shadowOf(home).clearNextStartedActivities();
        v.performClick();
        Intent page = StartDriver.nextStarted(home);
        assertNotNull(page);
        assertTrue(page.getComponent().getClassName().endsWith("ImageTextDetailActivity2"));
        return page.getParcelableExtra("data");
    }

    @Test
    public void theImageBannerOpensTheTappedArticle() throws Exception {
        Activity home = focus();
        // The banner is taken only once both items are bound and the second image has its click
        // listener.
        NetImageBannerX banner = shown(home, NetImageBannerX.class, b -> b.getItems().size() == 2 && b.getItems().get(1).image.hasOnClickListeners());
        assertNotNull("the image banner is shown", banner);
        int width = home.getResources().getDisplayMetrics().widthPixels;
        // The height keeps a 750:300 ratio of the screen width; with a 1080-pixel width that is
        // 1080 / 2.5 = 432.
        assertEquals((int) (width / (750 / 300f)), banner.defaultHeight);
        assertEquals("轮播：黄河湿地迎来越冬候鸟", opened(home, banner.getItems().get(1).image).getTitle());
    }

    @Test
    public void theGalleryBannerOpensItsArticle() throws Exception {
        Activity home = focus();
        // The gallery banner is the one with two real pages and no indicator.
        BannerX<?, ?> banner = shown(home, BannerX.class, b -> b.getAdapter() != null && b.getAdapter().getRealCount() == 2 && !b.showIndicator);
        assertNotNull("the gallery banner is shown", banner);
        assertEquals("画廊：古城墙夜景灯光秀", opened(home, ComponentWidgetsTest.page(banner)).getTitle());
    }

    @Test
    public void theTickerListOpensTheTappedHeadline() throws Exception {
        Activity home = focus();
        android.widget.TextView line = MoreWidgetsTest.shown(home, "快讯：高铁新增两趟始发列车");
        assertNotNull("the ticker's headlines are shown", line);
        View row = line;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        assertEquals(2, ((RecyclerView) row.getParent()).getAdapter().getItemCount());
        assertEquals(24022, opened(home, row).getId());
    }

    @Test
    public void theCardCarouselOpensTheTappedCard() throws Exception {
        Activity home = focus();
        View card = tappable(home, "卡片：冬季冰雪节开幕");
        // The indicator container holds one mark per card, two here.
        assertEquals(2, ((android.view.ViewGroup) shown(home, View.class, v -> v.getId() == com.fenralia.app.newsmodule.R.id.indicatorContainer)).getChildCount());
        assertEquals(24032, opened(home, card).getId());
    }

    /** Its holder bound again to another carousel, as a recycled row is, pages through that one's cards only (it kept the first one's pages too, past the end of its card lists). */
    @Test
    public void theCardCarouselReboundToAnotherCarouselShowsOnlyItsCards() throws Exception {
        Activity home = focus();
        View v = tappable(home, "卡片：冬季冰雪节开幕");
        while (!(v.getTag() instanceof Component25Holder)) v = (View) v.getParent();
        Component25Holder holder = (Component25Holder) v.getTag();
        // A one-card carousel is bound to the same holder, as a recycled row would be.
        holder.setViewHolderData(new ComponentItem().parse(new JSONObject("{\"id\": 9405, \"widget\": 999925, \"type\": 25, \"title\": \"卡片轮播二\", \"width\": 750, \"height\": 360, "
                + "\"element\": [{\"id\": 24090, \"type\": 1, \"title\": \"卡片：沙地植树开始\", \"icon\": \"\"}]}")));
        // checked at once: a later refresh of the page may bind the holder to its own carousel again
        LoopPager pager = holder.itemView.findViewById(com.fenralia.app.newsmodule.R.id.banner);
        // The pager must hold exactly one page after the rebind.
        assertEquals("one page", 1, pager.viewPager.getAdapter().getCount());
    }

    @Test
    public void theBigPictureBannerShowsTitlesAndOpensItsArticle() throws Exception {
        Activity home = focus();
        // The tap opens the article titled 大图：镇北台晨光.
        assertEquals("大图：镇北台晨光", opened(home, tappable(home, "大图：镇北台晨光")).getTitle());
    }

    @Test
    public void theHeadlineBannerUnderItsTitleOpensItsArticle() throws Exception {
        Activity home = focus();
        assertNotNull("its title is shown", MoreWidgetsTest.shown(home, "头条轮播"));
        // The headline under the 头条轮播 title opens article 24051.
        assertEquals(24051, opened(home, tappable(home, "头条：全市重点项目集中开工")).getId());
    }
}
