package com.fenralia.app.appfactory.activity.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.appfactory.fragment.home.UserCollectActivity;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import server.StubServer;

/** The articles I collected are listed (not the video); "clear" in edit mode empties my collection on the server. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class MyCollectionTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        UserInfo.saveUserInfo("{\"userid\":\"1002\",\"token\":\"tk-1002-a\",\"nickname\":\"山城记者\"}", RuntimeEnvironment.getApplication());
        // two articles collected on their detail pages
        for (String id : new String[]{"20100", "20101"}) post("api/collection/1002", "source_id=" + id + "&type=1&title=t" + id);
        post("api/collection/1002", "source_id=20300&type=5&title=t20300"); // a video: not one of the list's article types
    }

    @After
    public void tearDown() throws Exception {
        StubServer.start(18080); // up again, should a test have left it stopped
        post("api/collection/1002/delete-multiple", "is_clean=1"); // the server keeps collections across its resets
        DetailStart.tearDown();
    }

    @Test
    public void myCollectionIsListedAndCanBeCleared() throws Exception {
        UserCollectActivity page = DetailStart.open(Robolectric.buildActivity(UserCollectActivity.class));
        ListView list = page.findViewById(id(page, "mCatalogContentItemListView"));
        for (int i = 0; i < 40 && list.getAdapter().getCount() < 2; i++) idle();
        idle();
        assertEquals(2, list.getAdapter().getCount());

        page.mMoreText.performClick(); // "编辑"
        Shown.tap(page, "清空");
        Dialog confirm = ShadowDialog.getLatestDialog();
        find(confirm.getWindow().getDecorView(), "清空").performClick();
        for (int i = 0; i < 60 && StubServer.posted("api/collection/1002/delete-multiple").isEmpty(); i++) idle();
        String left = "";
        // the server records the request before it carries it out
        for (int i = 0; i < 40 && !(left = new String(new URL(StubServer.base() + "/api/collection/1002").openStream().readAllBytes(), StandardCharsets.UTF_8)).contains("\"meta\":[]"); i++) idle();
        assertTrue(left, left.contains("\"meta\":[]"));
    }

    /** Once my whole collection is cleared, the list shows none of the cleared items. */
    @Test
    public void clearingMyCollectionEmptiesTheShownList() throws Exception {
        UserCollectActivity page = DetailStart.open(Robolectric.buildActivity(UserCollectActivity.class));
        ListView list = page.findViewById(id(page, "mCatalogContentItemListView"));
        DetailStart.until(() -> list.getAdapter().getCount() == 2);
        page.mMoreText.performClick(); // "编辑"
        Shown.tap(page, "清空");
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清空").performClick();
        DetailStart.until(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
    }

    /** A further page of my collection that fails to load is asked for again on the next pull-up, not passed over. */
    @Test
    public void aFailedFurtherPageIsLoadedOnTheNextPullUp() throws Exception {
        // 20 more articles collected: 22 to list, a first page of 20 and a second of 2
        int more = 0;
        for (String id : ((Map<String, Object>) StubServer.data("detail/articles")).keySet())
            if (!id.equals("20100") && !id.equals("20101") && !id.equals("20300") && more++ < 20) post("api/collection/1002", "source_id=" + id + "&type=1&title=t" + id);
        UserCollectActivity page = DetailStart.open(Robolectric.buildActivity(UserCollectActivity.class));
        ListView list = page.findViewById(id(page, "mCatalogContentItemListView"));
        SmartRefreshLayout pull = page.findViewById(id(page, "mXSmartRefreshLayout"));
        DetailStart.until(() -> list.getAdapter().getCount() == 20 && pull.getState() == RefreshState.None);
        StubServer.stop(); // the connection drops
        pull.getRefreshKernel().setState(RefreshState.Loading); // pulled up past the end
        DetailStart.until(() -> pull.getState() == RefreshState.None);
        StubServer.start(18080); // back again: the user pulls up once more
        pull.getRefreshKernel().setState(RefreshState.Loading);
        DetailStart.until(() -> list.getAdapter().getCount() == 22);
        assertEquals(22, list.getAdapter().getCount());
    }

    static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.base() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().readAllBytes();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
