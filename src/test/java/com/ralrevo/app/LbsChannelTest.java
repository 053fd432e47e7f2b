package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.LBSCityListChooseActivity;
import com.fenralia.app.newsmodule.view.LocationChooseHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;


/** The local channel (首页 tab 2190) heads its list with the chosen city; a tap opens the city list, a choice switches the channel and is kept. */
@RunWith(RobolectricTestRunner.class)
public class LbsChannelTest {
    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    /** Opens the local tab of a started home and returns its shown city header once the city's list shows. */
    static LocationChooseHeader openCity(Activity home, String city) {
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, city);
        assertNotNull(city + "'s list shows", NavShapesTest.listWith(home, city + "：社区义诊进万家"));
        List<LocationChooseHeader> headers = NavShapesTest.shown(home, LocationChooseHeader.class);
        assertEquals(1, headers.size());
        assertEquals(city + " ▾", headers.get(0).getText().toString());
        return headers.get(0);
    }

    private Intent open;

    /** Taps the header and opens the city list it starts. */
    LBSCityListChooseActivity chooser(Activity home, LocationChooseHeader header) throws Exception {
        header.performClick();
        open = StartDriver.nextStarted(home);
        assertNotNull(open);
        return (LBSCityListChooseActivity) StartDriver.open(open);
    }

    @Test
    public void choosingACitySwitchesTheChannelAndIsKeptAcrossStarts() throws Exception {
        Activity home = HomeChannelsTest.home();
        LBSCityListChooseActivity cities = chooser(home, openCity(home, "榆林"));
        assertEquals("当前定位榆林", cities.getTitle().toString());
        ListView list = cities.findViewById(com.fenralia.app.newsmodule.R.id.lbsCityList);
        assertEquals(3, list.getAdapter().getCount());

        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 1); // 西安
        assertTrue(cities.isFinishing());
        shadowOf(home).receiveResult(open, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertNotNull("the channel shows 西安's list", NavShapesTest.listWith(home, "西安：社区义诊进万家"));

        // the next start opens the channel on the chosen city
        openCity(HomeChannelsTest.home(), "西安");
    }

    @Test
    public void tappingTheShownCityClosesTheListWithoutAChange() throws Exception {
        Activity home = HomeChannelsTest.home();
        LBSCityListChooseActivity cities = chooser(home, openCity(home, "榆林"));
        ListView list = cities.findViewById(com.fenralia.app.newsmodule.R.id.lbsCityList);
        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertTrue(cities.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cities).getResultCode());
    }
}
