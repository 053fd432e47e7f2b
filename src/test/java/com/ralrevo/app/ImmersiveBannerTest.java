package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.Component42Holder;
import com.fenralia.app.newsmodule.view.LoopPager;
import com.fenralia.app.view.XSmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import server.StubServer;

/** The immersive top banner (widget 42) on the 速览 component page. */
@RunWith(RobolectricTestRunner.class)
public class ImmersiveBannerTest {
    static final String[] TITLES = {"沙漠绿洲红石峡秋色", "古城夜市年货节开市"};
    static final int[] COLORS = {0xFF2A6FB0, 0xFFC0392B};
    ActivityController<? extends Activity> home;

    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() {
        if (home != null) home.pause().stop().destroy();
        PointsWidgetsTest.unregisterHolders(); // the 积分 page beside 速览 is built too
        com.fenralia.app.newsmodule.activity.DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    /** Banners of widget 42 on the default event bus (other tests' homes may have left theirs). */
    @SuppressWarnings("unchecked")
    static Set<Object> registered() throws ReflectiveOperationException {
        Field f = EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        return ((Map<Object, ?>) f.get(EventBus.getDefault())).keySet().stream().filter(o -> o instanceof Component42Holder).collect(Collectors.toSet());
    }

    /** Lets the clock run and the screen draw a frame (the pager scrolls to a tapped tab's page only as frames are drawn). */
    static void frame(Activity a) {
        StartDriver.idle(Duration.ofMillis(300));
        View root = a.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static int colour(View v) {
        return v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor() : 0;
    }

    @Test
    public void theBannerShowsItsTitleColoursItsPageAndOpensTheTappedArticle() throws Exception {
        Set<Object> before = registered();
        HomeActivity launcher = StartDriver.launch();
        android.app.Dialog privacy = StartDriver.privacyDialog();
        if (privacy != null && privacy.isShowing()) StartDriver.click(privacy, "tv_i_known");
        Intent next = StartDriver.waitForNextActivity(launcher, 60_000);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        home = Robolectric.buildActivity(cls, next).setup();
        for (int i = 0; i < 20; i++) StartDriver.idle(Duration.ofMillis(200));
        Activity a = home.get();
        HomeChannelsTest.firstList(a, 1);
        HomeChannelsTest.openTab(a, "速览");

        LoopPager first = PointsWidgetsTest.shown(a, LoopPager.class, b -> b.items.size() == 2);
        assertNotNull("the banner is shown", first);
        assertEquals(0, first.viewPager.getCurrentItem());
        assertEquals(TITLES[0], PointsWidgetsTest.shown(a, TextView.class, t -> t.getId() == R.id.tv_title).getText().toString());
        // on screen, the banner paints its page in the colour given for the picture shown (it switches every 4 s)
        LoopPager banner = null;
        View page = null;
        for (int i = 0; i < 40 && (page == null || colour(page) != COLORS[banner.viewPager.getCurrentItem()]); i++) {
            frame(a);
            banner = PointsWidgetsTest.shown(a, LoopPager.class, b -> b.items.size() == 2); // the newest build of the page
            for (page = banner; !(page instanceof XSmartRefreshLayout); ) page = (View) page.getParent();
        }
        int shown = banner.viewPager.getCurrentItem();
        assertEquals(COLORS[shown], colour(page));
        TextView title = PointsWidgetsTest.shown(a, TextView.class, t -> t.getId() == R.id.tv_title);
        assertEquals(TITLES[shown], title.getText().toString());
        // and turns the second nav's tab titles white over it
        TextView tab = PointsWidgetsTest.shown(a, TextView.class, t -> "速览".contentEquals(t.getText()) && t.getClass().getSimpleName().contains("PagerTitleView"));
        assertEquals(Color.WHITE, tab.getCurrentTextColor());
        // and paints the second nav's top background (behind its toolbar) in the same colour
        View nav = banner;
        while (nav.getTag(R.id.secondNavTag) == null) nav = (View) nav.getParent();
        assertEquals(COLORS[shown], colour(((SecondNav) nav.getTag(R.id.secondNavTag)).getTop_back_ground()));

        View picture = null;
        for (int i = 0; i < banner.viewPager.getChildCount(); i++)
            if (banner.viewPager.getChildAt(i).getLeft() == shown * banner.viewPager.getWidth()) picture = banner.viewPager.getChildAt(i);
        shadowOf(a).clearNextStartedActivities();
        picture.performClick();
        Intent article = shadowOf(a).getNextStartedActivity();
        assertNotNull(article);
        assertTrue(article.getComponent().getClassName().endsWith("ImageTextDetailActivity2"));
        assertEquals(28001 + shown, ((ArticleItem) article.getParcelableExtra("data")).getId());

        // closing the home releases the banner from the event bus (its page's destroy)
        home.pause().stop().destroy();
        home = null;
        assertTrue(before.containsAll(registered()));
    }
}
