package com.fenralia.app.appfactory.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.activity.MyFansActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import server.StubServer;

/** The user centre's 关注 opens the people I follow, each with its fans count; its button unfollows one (the server then lists none). */
@RunWith(RobolectricTestRunner.class)
public class MyFansTest {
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
        DetailStart.tearDown(); // the follows are the posted ones; the member and the start's pages gone
    }

    @Test
    public void theOnesIFollowAreListedAndOneIsUnfollowed() throws Exception {
        DataInvokeUtil.getLanmeLorApi().memberAttention(Map.of("attention_uid", "1002", "attentioned_uids", "2002")).blockingFirst(); // followed from the helper group
        MyFansActivity2 page = DetailStart.open(Robolectric.buildActivity(MyFansActivity2.class, new Intent().putExtra("type", 1))); // as the 关注 shortcut starts it
        RecyclerView list = page.findViewById(id(page, "recyclerView"));
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() == 0; i++) idle();
        assertEquals(1, list.getAdapter().getItemCount());
        Shown.text(page, "社区李姐");

        Shown.tap(page, "已关注");
        for (int i = 0; i < 40 && StubServer.posted("api/member/attention-delete").isEmpty(); i++) idle();
        for (int i = 0; i < 40 && !"取消关注成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); i++) idle(); // the server's answer
        assertEquals("2002", StubServer.posted("api/member/attention-delete").get(0).get("attentioned_uid"));
        assertTrue(DataInvokeUtil.getLanmeLorApi().getFansList(new HashMap<>(Map.of("user_id", "1002", "type", 1))).blockingFirst()
                .optJSONObject("data").optJSONArray("meta").length() == 0);
        Shown.text(page, "关注"); // the row is bound again as not followed
    }

    /** From the start: 我的 -> 关注 lists the helper I follow with the fans count the server gives. */
    @Test
    public void theFollowedAreListedWithTheirFansCount() throws Exception {
        Intent i = HomePageEntrance.getHomeActivity(DetailStart.start());
        DataInvokeUtil.getLanmeLorApi().memberAttention(Map.of("attention_uid", "1002", "attentioned_uids", "2002")).blockingFirst(); // followed from the helper group
        Activity home = DetailStart.open(Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i));
        DetailStart.idle(10);
        ScreenDriver.click(ScreenDriver.find(home.getWindow().getDecorView(), "我的"));
        DetailStart.idle(4);
        home.findViewById(id(home, "followTv")).performClick();
        Activity page = DetailStart.openNext(home);
        assertEquals(MyFansActivity2.class, page.getClass());
        String shown = DetailStart.shows(page, "社区李姐");
        assertTrue(shown, shown.contains("|88粉丝|"));
    }

    /** From the start: 我的 -> 关注 with nobody followed says so, instead of an empty list. */
    @Test
    public void nobodyFollowedIsSaid() throws Exception {
        Intent i = HomePageEntrance.getHomeActivity(DetailStart.start());
        Activity home = DetailStart.open(Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i));
        DetailStart.idle(10);
        ScreenDriver.click(ScreenDriver.find(home.getWindow().getDecorView(), "我的"));
        DetailStart.idle(4);
        home.findViewById(id(home, "followTv")).performClick();
        Activity page = DetailStart.openNext(home);
        Shown.text(page, "暂无关注");
    }

    static int id(android.app.Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
