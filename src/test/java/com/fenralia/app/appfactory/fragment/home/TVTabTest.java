package com.fenralia.app.appfactory.fragment.home;

import static com.fenralia.app.appfactory.fragment.home.BroadcastTabTest.home;
import static com.fenralia.app.appfactory.fragment.home.BroadcastTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenralia.app.appfactory.model.ProgramListItem;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.AppModuleUtils;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/** The TV tab (category 6, style 53) of the home channels: its channels and today's programs of the first one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class TVTabTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void tvTabShowsTodaysProgramsOfTheFirstChannel() throws Exception {
        // the page the home's second-level tab "电视" (category 6, style 53) opens
        CatalogItem tab = new CatalogItem();
        tab.setCatid("208");
        tab.setCatname("电视");
        tab.setCatalog_type("6");
        tab.setCatalogStyle(53);
        home();
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity host = DetailStart.open(c);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AppModuleUtils.getViewContentFragment(host, tab)).commitNow();
        View root = host.getWindow().getDecorView();
        waitFor(root, "综合频道");
        // the schedule list holds today's programs of the first channel
        RecyclerView list = root.findViewById(host.getResources().getIdentifier("program_recycler", "id", host.getPackageName()));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 40 && names.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) names.add(((ProgramListItem) o).name);
        }
        assertEquals(Arrays.asList("朝闻榆林", "电视剧", "榆林新闻联播", "晚间剧场"), names);
        Shown.text(root, "朝闻榆林"); // shown on the page, under the player
    }
}
