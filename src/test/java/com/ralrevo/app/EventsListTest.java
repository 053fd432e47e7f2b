/*
 * Robolectric tests for the 活动 channel's event list: events() waits until a ListView holding the
 * expected event is shown, and text() asks that list's adapter to build a row and reads one of its
 * text views. The tests check each event's state label and date text, and that tapping a row
 * starts the event page with the event's URL.
 */
package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.adaptor.activity.ActivityListAdaptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


/** Events list: the 活动 channel lists events with their state by date; a tap opens the event page. */
@RunWith(RobolectricTestRunner.class)
public class EventsListTest {
    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() {
        // DetailStart is reset after each test.
        DetailStart.tearDown();
    }

    /** The events list once the 活动 tab shows its rows. */
    static ListView events(Activity home) {
        HomeChannelsTest.firstList(home, 1);
        HomeChannelsTest.openTab(home, "活动");
        for (int i = 0; StartDriver.more(i, 40); i++) {
            StartDriver.idle(Duration.ofMillis(300));
            List<ListView> lists = new ArrayList<>();
            HomeChannelsTest.find(home.getWindow().getDecorView(), ListView.class, lists);
            for (ListView l : lists)
                if (l.getAdapter() != null && l.getChildCount() > l.getHeaderViewsCount() && HomeChannelsTest.titles(l).contains("冬季长跑报名")) return l;
        }
        return null;
    }

    /** The text of view id in the list's row (after the headers), drawn as the list draws it. */
    static String text(ListView list, int row, String id) {
        // The row is built fresh from the adapter, offset past the headers, so the read does not
        // depend on which rows are laid out.
        View v = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
        return ((TextView) v.findViewById(v.getResources().getIdentifier(id, "id", v.getContext().getPackageName()))).getText().toString();
    }

    @Test
    public void theEventsChannelShowsEachEventsStateAndATapOpensTheEventPage() throws Exception {
        Activity home = HomeChannelsTest.home();
        ListView list = events(home);
        assertNotNull("the events are listed", list);
        // The list has headers, so its adapter is a HeaderViewListAdapter wrapping
        // ActivityListAdaptor.
        assertTrue(((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof ActivityListAdaptor);
        assertEquals("冬季长跑报名", text(list, 0, "itemLable"));
        assertEquals("进行中", text(list, 0, "tv_state"));

        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
        // The click position counts the headers, so this taps the first event.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent page = StartDriver.nextStarted(home);
        assertNotNull(page);
        assertTrue(page.getComponent().getClassName().endsWith("ActivityDetailPage"));
        assertTrue(page.getStringExtra("url"), String.valueOf(page.getStringExtra("url")).endsWith("/act/21300.html"));
    }

    @Test
    public void anEventNotYetBegunShowsItsStartAndAnEndedOneItsEnd() throws Exception {
        ListView list = events(HomeChannelsTest.home());
        assertNotNull(list);
        assertEquals("未开始", text(list, 1, "tv_state"));
        // An event not yet begun shows its start date and an ended one its end date.
        assertEquals("开始时间 2099-01-01", text(list, 1, "itemtime"));
        assertEquals("已结束", text(list, 2, "tv_state"));
        assertEquals("结束时间 2022-10-08", text(list, 2, "itemtime"));
    }
}
