package com.torvarex.moudle_live;

import static com.fenralia.app.quanzi.ScreenDriver.click;
import static com.fenralia.app.quanzi.ScreenDriver.find;
import static com.fenralia.app.quanzi.ScreenDriver.idle;
import static com.fenralia.app.quanzi.ScreenDriver.texts;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Job 19: the user centre's live management lists my own streams; a refused one can be deleted after confirming. */
@RunWith(RobolectricTestRunner.class)
public class LiveManagerActivityTest {
    org.robolectric.android.controller.ActivityController<LiveManagerActivity> screen;

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
        StubServer.reset(); // the deletion is undone with it
    }

    @Test
    public void myStreamsAreListedAndARefusedOneIsDeleted() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        ScreenDriver.configure();
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        screen = Robolectric.buildActivity(LiveManagerActivity.class).setup();
        View root = screen.get().getWindow().getDecorView();
        waitFor(root, "老街年货大集");
        assertTrue(texts(root).toString(), texts(root).contains("周末书市现场直播") && !texts(root).contains("古城夜景慢直播"));

        click(find(root, "删除直播")); // the refused stream's action
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(find(pop.getContentView(), "确定"));
        for (int i = 0; i < 60 && !"删除成功".equals(ShadowToast.getTextOfLatestToast()); i++) idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("7001", StubServer.posted("api/liveAudit/batchDelete").get(0).get("ids"));
        for (int i = 0; i < 60 && texts(root).contains("周末书市现场直播"); i++) idle(); // the list as loaded again
        assertFalse(texts(root).toString(), texts(root).contains("周末书市现场直播"));
    }
}
