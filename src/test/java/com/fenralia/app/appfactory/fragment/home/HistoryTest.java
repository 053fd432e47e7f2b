package com.fenralia.app.appfactory.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.model.HistoryBean;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** My browsing history: what I read is listed newest first, and "clear" empties it on the server. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        UserInfo.saveUserInfo("{\"userid\":\"1002\",\"token\":\"tk-1002-a\",\"nickname\":\"山城记者\"}", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubServer.reset();
        UserInfo.loginOut(RuntimeEnvironment.getApplication()); // no user left for the next test
        DetailStart.tearDown();
    }

    /** From the start: 我的 → 历史 opens 浏览历史, whose list shows what I read. */
    @Test
    public void fromMyTabTheReadArticlesAreShown() throws Exception {
        DetailStart.start();
        UserInfo.getUserInfo(RuntimeEnvironment.getApplication()); // read in now, from this test's application (as DetailStart.signIn)
        read("江边步道今日开放");
        Activity home = DetailStart.home();
        Shown.tap(home, "我的");
        Shown.tap(home, "历史");
        Activity history = DetailStart.openNext(home);
        Shown.text(history, "浏览历史");
        Shown.text(history, "江边步道今日开放");
    }

    /** From the start: 浏览历史's 短视频 tab, in 编辑, empties the history with its 清空 (asked once more). */
    @Test
    public void theShortVideoTabsClearEmptiesTheHistory() throws Exception {
        DetailStart.start();
        UserInfo.getUserInfo(RuntimeEnvironment.getApplication()); // read in now, from this test's application (as DetailStart.signIn)
        read("江边步道今日开放");
        Activity home = DetailStart.home();
        Shown.tap(home, "我的");
        Shown.tap(home, "历史");
        HistoryActivity history = (HistoryActivity) DetailStart.openNext(home);
        Shown.tap(history, "短视频");
        SmallVideoFragment videos = null;
        for (androidx.fragment.app.Fragment f : history.getSupportFragmentManager().getFragments())
            if (f instanceof SmallVideoFragment) videos = (SmallVideoFragment) f;
        RecyclerView list = videos.requireView().findViewById(history.getResources().getIdentifier("recyclerView", "id", history.getPackageName()));
        DetailStart.until(() -> list.getAdapter().getItemCount() == 1);
        Thread.sleep(1100); // the page takes one tap a second
        Shown.tap(history, "编辑");
        Shown.tap(videos.requireView(), "清空");
        Shown.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清空");
        DetailStart.until(() -> !StubServer.posted("api/history/clean-by-user").isEmpty());
        String left = "";
        // the server records the request before it carries it out
        for (int i = 0; i < 40 && !(left = new String(new URL(StubServer.base() + "/api/history/1002").openStream().readAllBytes(), StandardCharsets.UTF_8)).contains("\"meta\":[]"); i++) idle();
        assertTrue(left, left.contains("\"meta\":[]"));
    }

    /** The detail page records the article read. */
    static void read(String title) throws InterruptedException {
        ArticleItem read = new ArticleItem();
        read.setId(title.hashCode() & 0xffff);
        read.setType(1);
        read.setTitle(title);
        read.setSummary(title); // as the server's articles carry them (a null field fails the request)
        read.setLogo("");
        int sent = StubServer.posted("api/history/1002").size();
        NewsItemClickUtils.addHistory(RuntimeEnvironment.getApplication(), read, false);
        for (int i = 0; i < 40 && StubServer.posted("api/history/1002").size() == sent; i++) idle();
        idle();
    }

    @Test
    public void readArticlesAreListedAndCanBeCleared() throws Exception {
        // the detail pages record each article read
        for (String title : new String[]{"江边步道今日开放", "城区新增三条公交线"}) read(title);
        Activity history = DetailStart.open(Robolectric.buildActivity(HistoryActivity.class));
        RecyclerView list = history.findViewById(history.getResources().getIdentifier("recyclerView", "id", history.getPackageName()));
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() < 2; i++) idle();
        List<String> titles = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) titles.add(((HistoryBean) o).title);
        assertEquals("[城区新增三条公交线, 江边步道今日开放]", titles.toString());

        history.findViewById(history.getResources().getIdentifier("delete_all", "id", history.getPackageName())).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 60 && StubServer.posted("api/history/clean-by-user").isEmpty(); i++) idle();
        String left = "";
        // the server records the request before it carries it out
        for (int i = 0; i < 40 && !(left = new String(new URL(StubServer.base() + "/api/history/1002?type=1").openStream().readAllBytes(), StandardCharsets.UTF_8)).contains("\"meta\":[]"); i++) idle();
        assertTrue(left, left.contains("\"meta\":[]"));
    }

    static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
