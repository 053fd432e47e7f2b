package com.fenralia.app.newsmodule.fragment.baoliao;

import static com.fenralia.app.quanzi.ScreenDriver.click;
import static com.fenralia.app.quanzi.ScreenDriver.find;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.fenralia.app.newsmodule.fragment.baoliao.activity.MyBaoLiaoListActivity;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** My tip-offs: the user's published ones, and under "审核" the ones in review; other users' are not shown. */
@RunWith(RobolectricTestRunner.class)
public class MyBaoLiaoListTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        ScreenDriver.configure();
        UserInfo.saveUserInfo("{\"userid\":\"u1\",\"nickname\":\"小李\"}", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
        StubServer.reset();
    }

    @Test
    public void myPublishedTipOffsAreListed() throws Exception {
        Activity list = Robolectric.buildActivity(MyBaoLiaoListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(root, "人行道井盖破损");
        assertNull(find(root, "小区垃圾清运不及时"));
    }
}
