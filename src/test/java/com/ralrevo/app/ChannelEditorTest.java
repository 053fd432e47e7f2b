package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.xnav.ChannelView;
import com.fenralia.app.xnav.EditColumnViewX;
import com.fenralia.app.xnav.room.ChannelDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


/** The channel editor on 首页's tab strip (its navigate has second_navigate.navigate_edit 1): the order is kept in Room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi") // a phone's screen
public class ChannelEditorTest {
    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
        ChannelDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication(), "101").channelDao().deleteAllChannel();
    }

    /** The tab strip's titles, in order. */
    static List<String> tabs(Activity home) {
        List<TextView> views = new ArrayList<>();
        HomeChannelsTest.find(home.getWindow().getDecorView(), TextView.class, views);
        List<String> out = new ArrayList<>();
        for (TextView v : views) if (v.getClass().getSimpleName().contains("PagerTitleView")) out.add(v.getText().toString());
        return out;
    }

    /** Opens the editor with the strip's edit button; returns it with its "my channels" grid. */
    static EditColumnViewX openEditor(Activity home) {
        home.findViewById(home.getResources().getIdentifier("expand_container_taps", "id", home.getPackageName())).performClick();
        List<EditColumnViewX> eds = new ArrayList<>();
        HomeChannelsTest.find(home.getWindow().getDecorView(), EditColumnViewX.class, eds);
        StartDriver.idle(Duration.ofMillis(500));
        return eds.get(0);
    }

    static GridView grid(EditColumnViewX ed) {
        List<GridView> g = new ArrayList<>();
        HomeChannelsTest.find(ed, GridView.class, g);
        return g.get(0);
    }

    static List<String> texts(GridView g) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < g.getAdapter().getCount(); i++) out.add(((TextView) g.getAdapter().getView(i, null, g)).getText().toString());
        return out;
    }

    static void tap(View in, String text) {
        List<TextView> views = new ArrayList<>();
        HomeChannelsTest.find(in, TextView.class, views);
        for (TextView v : views) if (text.equals(v.getText().toString().trim())) { v.performClick(); return; }
        throw new AssertionError("no " + text);
    }

    /** Waits until the home's tab strip no longer reads before. */
    static List<String> changed(Activity home, List<String> before) {
        for (int i = 0; StartDriver.more(i, 40) && tabs(home).equals(before); i++) StartDriver.idle(Duration.ofMillis(300));
        return tabs(home);
    }

    /** 编辑 (every channel shows whole in its cell), tap 本地, close: the strip loses 本地, Room keeps it hidden, and a new home start shows the same strip. */
    @Test
    public void aRemovedChannelLeavesTheTabStripAndStaysOutOnTheNextStart() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        List<String> before = tabs(home);
        assertEquals("本地", before.get(1));
        EditColumnViewX ed = openEditor(home);
        assertEquals(View.VISIBLE, ed.getVisibility());
        GridView g = grid(ed);
        assertEquals(before, texts(g));
        tap(ed, "编辑");
        StartDriver.idle(Duration.ofMillis(300));
        assertEquals("every channel has its cell", g.getCount(), g.getChildCount());
        for (int i = 0; i < g.getChildCount(); i++) {
            TextView cell = (TextView) g.getChildAt(i); // the grid sizes its rows by one cell: a wrapped name is cut off
            assertTrue("shows whole: " + cell.getText(), cell.getLineCount() == 1 && cell.getLayout().getEllipsisCount(0) == 0);
        }
        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
        g.performItemClick(null, 1, 1);
        assertFalse(texts(g).toString(), texts(g).contains("本地 ×"));
        tap(ed, "×");
        assertEquals(View.GONE, ed.getVisibility());
        List<String> after = new ArrayList<>(before);
        after.remove("本地");
        assertEquals(after, changed(home, before));
        for (com.fenralia.app.xnav.room.NavChannel c : ChannelDatabase.Companion.getDatabase(home, "101").channelDao().getChannelList())
            assertEquals(c.getName(), "本地".equals(c.getName()) ? 0 : 1, c.getShow());

        Activity again = HomeChannelsTest.home();
        HomeChannelsTest.firstList(again, 1);
        assertEquals("kept in Room", after, tabs(again));
    }

    /** 编辑, tap 便民 (category 服务): it waits under 服务, and a tap there makes it one of my channels again. */
    @Test
    public void aRemovedChannelIsAddedBackFromItsCategory() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        List<String> before = tabs(home);
        EditColumnViewX ed = openEditor(home);
        GridView g = grid(ed);
        tap(ed, "编辑");
        int at = texts(g).indexOf("便民 ×");
        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
        g.performItemClick(null, at, at);
        assertFalse(texts(g).toString(), texts(g).contains("便民 ×"));
        List<GridView> grids = new ArrayList<>();
        HomeChannelsTest.find(ed, GridView.class, grids);
        GridView service = null;
        for (GridView c : grids) if (c.getParent() instanceof ChannelView && "服务".contentEquals(((TextView) ((ChannelView) c.getParent()).getChildAt(0)).getText())) service = c;
        assertNotNull("a 服务 section", service);
        int back = texts(service).indexOf("便民");
        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
        service.performItemClick(null, back, back);
        assertTrue(texts(g).toString(), texts(g).contains("便民 ×"));
        tap(ed, "×");
        List<String> after = changed(home, before); // 便民 is last now
        assertEquals("便民", after.get(after.size() - 1));
    }

    /** A start stored the strip in Room; the server then lists 首页's channels without 活动: the next start's strip and editor show the server's channels, each once. */
    @Test
    public void aChangedServerListReplacesTheStoredChannels() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        List<String> before = tabs(home);
        assertTrue(before.toString(), before.contains("活动"));
        com.fenralia.app.xnav.room.ChannelDao dao = ChannelDatabase.Companion.getDatabase(home, "101").channelDao();
        DetailStart.until(() -> !dao.getChannelList().isEmpty()); // the start stored its channels
        org.json.JSONObject children = new org.json.JSONObject(server.StubServer.get("api/navigate/children"));
        org.json.JSONArray kept = new org.json.JSONArray();
        for (int i = 0; i < children.getJSONArray("data").length(); i++)
            if (children.getJSONArray("data").getJSONObject(i).getInt("id") != 213) kept.put(children.getJSONArray("data").get(i));
        server.StubServer.put("api/navigate/children", children.put("data", kept).toString());

        Activity again = HomeChannelsTest.home();
        HomeChannelsTest.firstList(again, 1);
        List<String> after = new ArrayList<>(before);
        after.remove("活动");
        assertEquals(after, tabs(again));
        assertEquals(after, texts(grid(openEditor(again))));
    }

    /** The first channel is fixed: in editing mode it shows no remove mark and a tap leaves it. */
    @Test
    public void theFirstChannelCannotBeRemoved() throws Exception {
        Activity home = HomeChannelsTest.home();
        HomeChannelsTest.firstList(home, 1);
        GridView g = grid(openEditor(home));
        tap((View) g.getParent(), "编辑");
        assertEquals("推荐", texts(g).get(0));
        assertEquals("本地 ×", texts(g).get(1));
        int n = g.getAdapter().getCount();
        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
        g.performItemClick(null, 0, 0);
        assertEquals(n, g.getAdapter().getCount());
        assertEquals("推荐", texts(g).get(0));
    }
}
