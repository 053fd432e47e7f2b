/*
 * Checks that a news channel's banner takes the first items of its list's first page and that the
 * list then begins after them. Each test starts the stub server and grants start permissions,
 * opens the home, finds the banner inside the channel's list, and reads its titles from the banner
 * adapter. It then taps the shown page and inspects the started detail intent.
 */
package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.view.BannerX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** With string newslist_havebanner "1": a news channel's first N items (configuration content_list_banner, default 3) form its banner. */
@RunWith(RobolectricTestRunner.class)
public class ChannelBannerTest {
    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void theFirstItemsOfTheFirstPageFormTheBannerAndATapOpensTheItem() throws Exception {
        Activity home = HomeChannelsTest.home();
        ListView list = HomeChannelsTest.firstList(home, 1);
        List<BannerX> banners = new ArrayList<>();
        HomeChannelsTest.find(list, BannerX.class, banners);
        BannerX<?, ?> banner = banners.get(0);
        List<String> titles = new ArrayList<>();
        // The loop reads real items only, so three banner items give indices 0 to 2.
        for (int i = 0; i < banner.getAdapter().getRealCount(); i++) titles.add(((ArticleItem) banner.getAdapter().getData(i)).getTitle());
        assertEquals(Arrays.asList("全市冬季供暖全面启动", "新建城市公园本周开放", "地铁二号线延伸段开工"), titles);
        // the banner's items leave the list, which goes on with the fourth
        assertEquals("高校毕业生就业服务周举行", HomeChannelsTest.titles(list).get(0));

        // the shown page carries its item's title; a tap opens that item
        String shown = banner.titleTv.getText().toString();
        // The check accepts any banner title rather than only the first.
        assertTrue(shown, titles.contains(shown));
        assertTrue(ComponentWidgetsTest.page(banner).performClick());
        Intent detail = StartDriver.nextStarted(home);
        assertNotNull(detail);
        assertTrue(detail.getComponent().getClassName().endsWith("ImageTextDetailActivity2"));
        // The detail carries the tapped ArticleItem under the extra data, so its title must match
        // the one that was shown.
        assertEquals(shown, ((ArticleItem) detail.getExtras().get("data")).getTitle());
    }
}
