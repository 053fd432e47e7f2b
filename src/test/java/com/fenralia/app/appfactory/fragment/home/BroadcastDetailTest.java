package com.fenralia.app.appfactory.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenralia.app.appfactory.model.ProgramListItem;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.model.news.ArticleItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** A radio station's detail page (the logo tap on the radio tab): today's schedule of the station. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class BroadcastDetailTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
    }

    @After
    public void tearDown() {
        StubServer.reset();
    }

    @Test
    public void theDetailShowsTheStationsSchedule() throws Exception {
        BroadcastTabTest.home();
        @SuppressWarnings("unchecked")
        Map<String, Object> fm1 = ((List<Map<String, Object>>) ((Map<String, Object>) ((Map<String, Object>) StubServer.data("broadcast/broadcast")).get("channels")).get("102")).get(0);
        ArticleItem station = ArticleItem.parse(JSON.toJSONString(fm1));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BroadcastDetailActivity.class).putExtra("live", true).putExtra("item", station);
        Activity detail = Robolectric.buildActivity(BroadcastDetailActivity.class, i).setup().get();
        RecyclerView list = detail.findViewById(detail.getResources().getIdentifier("program_recycler", "id", detail.getPackageName()));
        List<String> names = new ArrayList<>();
        for (int n = 0; n < 40 && names.isEmpty(); n++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) names.add(((ProgramListItem) o).name);
        }
        assertEquals(Arrays.asList("早间新闻", "城市之声", "午间快报", "音乐下午茶", "晚间新闻", "夜话"), names);
    }
}
