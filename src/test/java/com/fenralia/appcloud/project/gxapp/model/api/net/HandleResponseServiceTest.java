/*
 * Robolectric tests of HandleResponseService against the local server on port 18080. Each call
 * passes a command number, and the callback records data, finish and error calls as strings in
 * heard. await idles the main looper until enough calls are heard, and the tests then check their
 * order and content along with the latest toast.
 */
package com.fenralia.appcloud.project.gxapp.model.api.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.fenralia.appcloud.project.gxapp.model.api.myinterface.DataCallBack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** The matrix module's request layer: answers reach the screen's callback by command number; failures are told. */
@RunWith(RobolectricTestRunner.class)
public class HandleResponseServiceTest {
    private final List<String> heard = new ArrayList<>();
    /**
     * Each callback adds one line to heard, in the order the calls arrive.
     */
    private final DataCallBack screen = new DataCallBack() {
        public void dataBack(Object obj, int order) { heard.add("data " + order + " " + obj); }
        public void finishBack() { heard.add("finish"); }
        public void errorBack(String error, int order) { heard.add("error " + order + " " + error); }
        public void solve(String type) { }
    };
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        app = RuntimeEnvironment.getApplication();
        // Initialises xUtils with the test application before any request is sent.
        x.Ext.init(app);
    }

    @After
    public void tearDown() {
        StubServer.reset();
    }

    /**
     * Polls up to 800 times every 25 ms, about 20 seconds, idling the main looper so callbacks
     * posted to it run.
     */
    private void await(int n) throws InterruptedException {
        for (int i = 0; i < 800 && heard.size() < n; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void answerReachesTheCallbackWithItsCommandNumber() throws Exception {
        HandleResponseService.init(app, false).get(new RequestParams(StubServer.base() + "/api/configuration"), screen, 5, 1);
        await(2);
        assertTrue(heard.get(0), heard.get(0).startsWith("data 5 "));
        // substring(7) drops the seven characters of "data 5 ", leaving the answer's JSON.
        assertEquals("融报", new JSONObject(heard.get(0).substring(7)).getString("app_title"));
        assertEquals("finish", heard.get(1));
    }

    @Test
    public void unknownAddressIsToldAsAFailure() throws Exception {
        HandleResponseService.init(app, false).get(new RequestParams(StubServer.base() + "/api/no-such-page"), screen, 6, 1);
        await(2);
        // The error line ends after the command number, so the error text passed is empty.
        assertEquals("error 6 ", heard.get(0));
        assertEquals("获取失败请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the device counts as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        HandleResponseService.init(app, false).get(new RequestParams(StubServer.base() + "/api/configuration"), screen, 7, 1);
        // Nothing is expected, so this waits out the full poll before the empty check.
        await(1);
        assertTrue(heard.isEmpty());
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
    }
}
