package com.fenralia.app.appfactory.fragment.home;

import static com.fenralia.app.appfactory.fragment.home.BroadcastTabTest.home;
import static com.fenralia.app.appfactory.fragment.home.BroadcastTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenralia.app.appfactory.model.ProgramListItem;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.AppModuleUtils;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.StubServer;

/** The TV tab (category 6, style 53) of the home channels: its channels and today's programs of the first one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@SuppressWarnings("unchecked")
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

    /** A TV program's replay page lists its topic's programs page by page: a program whose detail fails to load, tapped after a
     *  pull-up, does not make the next pull-ups fetch a page the list already holds. */
    @Test
    public void aProgramWhoseDetailFailsLeavesTheNextPagesInOrder() throws Exception {
        // topic 301 holds every article of the channel lists, the second one without a detail
        Set<String> detailed = ((Map<String, Object>) StubServer.data("detail/articles")).keySet();
        List<String> withDetail = new ArrayList<>(), without = new ArrayList<>();
        for (Object c : ((Map<String, Object>) StubServer.data("channel/lists")).values())
            for (Object a : (List<Object>) ((Map<String, Object>) c).getOrDefault("meta", new ArrayList<>())) {
                String id = String.valueOf(((Map<String, Object>) a).get("id"));
                if (!withDetail.contains(id) && !without.contains(id)) (detailed.contains(id) ? withDetail : without).add(id);
            }
        List<String> ids = new ArrayList<>(withDetail.subList(0, 1));
        ids.addAll(without);
        ids.addAll(withDetail.subList(1, withDetail.size()));
        Map<String, Object> topic = new LinkedHashMap<>();
        topic.put("logo", "");
        topic.put("prop1", "");
        topic.put("articles", ids);
        StubServer.put("topic/specials", StubServer.write(Map.of("301", topic)));
        home();
        ArticleItem item = new ArticleItem();
        item.setId(301);
        item.setTitle("走进乡村振兴一线");
        NewVideoDetailActivity page = DetailStart.open(Robolectric.buildActivity(NewVideoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewVideoDetailActivity.class).putExtra("item", item)));
        RecyclerView list = page.findViewById(page.getResources().getIdentifier("program_recycler", "id", page.getPackageName()));
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter(); // its first page replaces its list of rows
        SmartRefreshLayout pull = (SmartRefreshLayout) list.getParent();
        DetailStart.until(() -> rows.getData().size() == 20);
        pullUp(pull);
        DetailStart.until(() -> rows.getData().size() == 40);
        Shown.tap(page, "播放"); // the poster gives way to the player and the list's rows show
        DetailStart.until(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // its detail request fails
        pullUp(pull);
        DetailStart.until(() -> rows.getData().size() == 60);
        pullUp(pull);
        DetailStart.until(() -> rows.getData().size() == 80);
        List<String> shown = new ArrayList<>();
        for (Object r : rows.getData()) shown.add(String.valueOf(((ArticleItem) r).getId()));
        assertEquals(ids.subList(0, 80), shown);
    }

    /** The user pulls up past the end of the idle list: the layout goes to its loading state and the next page loads. */
    private static void pullUp(SmartRefreshLayout pull) throws InterruptedException {
        DetailStart.until(() -> pull.getState() == RefreshState.None);
        pull.getRefreshKernel().setState(RefreshState.Loading);
    }
}
