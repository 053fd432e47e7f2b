/*
 * Robolectric tests for the video album screen a push notification opens. The first test feeds
 * PushClickReceiver a notification intent whose JSON content describes an album. It checks that
 * AlbumItemDetailFragmentActivity is started, then builds that activity from the same intent. It
 * collects the six video titles from the fragment's banner, if any, and its list rows, and taps
 * the first row to get VideoVodDetailActivity started. The second test starts the screen with only
 * a "data" extra and expects no fragment at all. find walks a view tree for a BannerX.
 */
package com.fenralia.app.newsmodule.fragment.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.activity.AlbumItemDetailFragmentActivity;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.view.BannerX;
import com.utils.PushClickReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** Video album (from a push): the tapped album notification lists the album's videos; a row opens its video. */
@RunWith(RobolectricTestRunner.class)
public class AlbumItemDetailTest {
    @After
    public void tearDown() {
        // The start's pages closed, so its late timers reach no later test.
        DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    @Test
    public void anAlbumPushListsTheAlbumsVideosAndARowOpensOne() throws Exception {
        DetailStart.start();
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // The push's content arrives as a JSON string in CUSTOM_CONTENT; this one has type 5 and
        // article_id "0".
        new PushClickReceiver().onReceive(app, new Intent().putExtra("unique_key", "k401").putExtra("TITLE", "非遗纪录片")
                .putExtra("CUSTOM_CONTENT", "{\"category\":\"16\",\"catid\":\"401\",\"catname\":\"纪录片\",\"navigate_id\":\"216\",\"type\":5,\"article_id\":\"0\"}"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AlbumItemDetailFragmentActivity.class.getName(), next.getComponent().getClassName());

        // The activity is built from the very intent the push produced, so it gets the same
        // extras.
        AlbumItemDetailFragmentActivity a = DetailStart.open(Robolectric.buildActivity(AlbumItemDetailFragmentActivity.class, next));
        // Pending work gets time to run before the fragment is looked up.
        DetailStart.idle(10);
        VodAlbumItemDetailFragment f = (VodAlbumItemDetailFragment) a.getSupportFragmentManager().findFragmentById(com.fenralia.app.newsmodule.R.id.topicListContent);
        ListView list = f.mCatalogContentItemListView;
        // the album's six videos: in the list (and, where lists have one, the first in its banner)
        List<String> titles = new ArrayList<>();
        BannerX<?, ?> banner = find(list);
        // When the list has no BannerX, or its banner has no adapter, this loop adds nothing and
        // all titles come from the rows.
        for (int i = 0; banner != null && banner.getAdapter() != null && i < banner.getAdapter().getRealCount(); i++)
            titles.add(((ArticleItem) banner.getAdapter().getData(i)).getTitle());
        // Header and footer views are skipped, so only data rows are read; e.g. one header, six
        // rows and one footer give positions 1 to 6 out of a count of 8.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
            titles.add(((ArticleItem) list.getItemAtPosition(i)).getTitle());
        // Banner titles and row titles are counted together, so the total must be six however they
        // are split.
        assertEquals(6, titles.size());
        assertEquals("视频：非遗文化展在市博物馆开幕", titles.get(0));

        DetailStart.afterTapGuards();
        // The first data row sits at the position just after the headers; no view and an id of 0
        // are passed.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent video = shadowOf(a).getNextStartedActivity();
        // a late start of the home page by the launcher may come first
        while (video != null && video.getComponent().getClassName().endsWith("AppHome21Style")) video = shadowOf(a).getNextStartedActivity();
        assertNotNull(video);
        assertTrue(video.getComponent().getClassName(), video.getComponent().getClassName().endsWith("VideoVodDetailActivity"));
    }

    @Test
    public void withoutTheAlbumTheScreenStaysEmpty() throws Exception {
        DetailStart.start();
        // a start that carries the album ("data") but not its navigate ("catalog")
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AlbumItemDetailFragmentActivity.class)
                .putExtra("data", new com.fenralia.app.model.news.CatalogItem());
        AlbumItemDetailFragmentActivity a = DetailStart.open(Robolectric.buildActivity(AlbumItemDetailFragmentActivity.class, i));
        DetailStart.idle(2);
        // With no "catalog" extra the screen adds no fragment to topicListContent.
        assertEquals(null, a.getSupportFragmentManager().findFragmentById(com.fenralia.app.newsmodule.R.id.topicListContent));
    }

    /**
     * Depth-first search that returns the first BannerX met in pre-order, checking v itself before
     * its children. A view that is not a ViewGroup ends its branch, and a tree without a banner
     * gives null.
     */
    static BannerX<?, ?> find(android.view.View v) {
        if (v instanceof BannerX) return (BannerX<?, ?>) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            BannerX<?, ?> b = find(((android.view.ViewGroup) v).getChildAt(i));
            if (b != null) return b;
        }
        return null;
    }
}
