/*
 * Checks the short-video following channel, opened through ScreenDriver.channel with the keys 52
 * and 292, signed in as 1002, signed out, and with the server gone. Signed in, the followed
 * accounts' video shows and a recommended one does not. With the server stopped, a pull to refresh
 * settles back to idle and the loading view is visible. Signed out, accounts to follow appear. The
 * server is started and emptied before each test, and the server variables are loaded only while
 * ServerURL is still empty.
 */
package com.torvarex.project.shanshipin.fragment;

import static com.fenralia.app.quanzi.ScreenDriver.texts;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.torvarex.project.shanshipin.listadpter.ShanShiPinRecommendAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The short-video following channel (nav key 52): my followed accounts' videos; logged out, accounts to follow. */
@RunWith(RobolectricTestRunner.class)
public class ShanShiPinAttentionPlusTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        // A ServerURL already set by an earlier test in this process is kept rather than loaded
        // again.
        if (DataInvokeUtil.ServerURL.isEmpty()) DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void loggedInItShowsTheFollowedAccountsVideos() throws Exception {
        UserInfo.saveUserInfo("{\"userid\":\"1002\",\"token\":\"tk-1002-a\",\"access_token\":\"tk-1002-a\",\"nickname\":\"山城记者\"}", RuntimeEnvironment.getApplication());
        View root = ScreenDriver.channel("52", "292", "关注视频");
        waitFor(root, "古城夜景延时摄影");
        // The assertion message is the screen's texts, so a failure prints everything that was
        // shown.
        assertFalse(texts(root).toString(), texts(root).contains("秋日红枣丰收季"));
    }

    /** Logged in, a pull to refresh while the server cannot be reached ends (the spinner stops) and shows the network state. */
    @Test
    public void aFailedRefreshOfTheFollowedVideosEndsAndSaysSo() throws Exception {
        UserInfo.saveUserInfo("{\"userid\":\"1002\",\"token\":\"tk-1002-a\",\"access_token\":\"tk-1002-a\",\"nickname\":\"山城记者\"}", RuntimeEnvironment.getApplication());
        View root = ScreenDriver.channel("52", "292", "关注视频");
        waitFor(root, "古城夜景延时摄影");
        // The layout's R class is not imported here, so the id is looked up by its resource name
        // through id().
        SmartRefreshLayout refresh = root.findViewById(id(root, "refreshLayout"));
        // Waiting for None first lets the channel's own first load finish, so the states checked
        // later belong to the refresh started below.
        DetailStart.until(() -> refresh.getState() == RefreshState.None);
        // The server is stopped before the pull so the refresh's request cannot be answered. The
        // finally block starts it again on the same port for later tests.
        StubServer.stop();
        try {
            refresh.autoRefresh();
            // Idling the main looper lets the pull begin. Without it, the wait below could be met
            // at once by the old None state.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the pull starts
            DetailStart.until(() -> refresh.getState() == RefreshState.None);
            assertEquals(RefreshState.None, refresh.getState());
            assertEquals(View.VISIBLE, root.findViewById(id(root, "mLoadingView")).getVisibility());
        } finally {
            StubServer.start(18080);
        }
    }

    /**
     * getIdentifier returns 0 when no id of that name exists in the view's package.
     */
    static int id(View v, String name) {
        return v.getResources().getIdentifier(name, "id", v.getContext().getPackageName());
    }

    @Test
    public void loggedOutItOffersAccountsToFollow() throws Exception {
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
        View root = ScreenDriver.channel("52", "292", "关注视频");
        waitFor(root, "榆林乡村号");
        assertTrue(texts(root).toString(), texts(root).contains("影像榆林"));
    }

    /** The recommendation list's adapter shows the records it is built with. */
    @Test
    public void theRecommendAdapterShowsTheRecordsItIsGiven() {
        java.util.List<PageRecords> records = new java.util.ArrayList<>();
        records.add(new PageRecords());
        // The finally block unregisters the adapter from the default EventBus, so any registration
        // made while building it does not outlive this test, whatever the assertion does.
        ShanShiPinRecommendAdapter adapter = new ShanShiPinRecommendAdapter(RuntimeEnvironment.getApplication(), records);
        try {
            assertEquals(1, adapter.getItemCount());
        } finally {
            EventBus.getDefault().unregister(adapter);
        }
    }
}
