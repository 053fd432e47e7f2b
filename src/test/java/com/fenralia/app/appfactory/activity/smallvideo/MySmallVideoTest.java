/*
 * Drives the short-video page against StubServer on port 18080, with a user 1001 saved in setUp
 * before any page is built, so the page's requests carry that user. The first test waits for the
 * first tab's list to fill, checks that delete with nothing chosen only raises a toast, then
 * confirms 清空 in its dialog and reads the server's list endpoint directly, by status, until status
 * 2 comes back empty. The second recreates the activity and checks that "管理" reaches the restored
 * fragments. The static helpers find views by text or resource name and pump the paused main
 * looper; other tests can reach them as package-level statics.
 */
package com.fenralia.app.appfactory.activity.smallvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import server.StubServer;

/** My published short videos are listed; deleting needs a choice; "clear" removes the published ones only. */
@RunWith(RobolectricTestRunner.class)
public class MySmallVideoTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void publishedVideosAreListedAndCanBeCleared() throws Exception {
        MySmallVIdeo page = DetailStart.open(Robolectric.buildActivity(MySmallVIdeo.class));
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its page
        // fragments, so position 0 is the first tab; requireView throws if that fragment has no
        // view yet.
        View works = page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + id("viewpager") + ":0").requireView(); // the "作品" tab
        RecyclerView list = works.findViewById(id("recyclerView"));
        // Up to 40 rounds of idle (about 400 ms each) while the adapter is missing or holds fewer
        // than two items; the loop ends quietly, so the assertion below is what fails on a short
        // list.
        for (int i = 0; i < 40 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) idle();
        assertEquals(2, list.getAdapter().getItemCount());

        page.mMoreText.performClick(); // "管理"
        works.findViewById(id("tv_delete")).performClick();
        // With management on and no row chosen, the delete button only shows this toast; no dialog
        // or request is expected.
        assertEquals("请选择需要删除的作品", ShadowToast.getTextOfLatestToast());

        Shown.tap(works, "清空");
        // The confirming dialog carries its own 清空 label, so the search runs in the dialog's decor
        // view and the page's 清空 is not tapped twice.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清空").performClick();
        // Up to 60 rounds until the delete request is recorded under this path.
        for (int i = 0; i < 60 && StubServer.posted("api/content/delete_short-video").isEmpty(); i++) idle();
        // listed asks the server itself over HTTP from the test thread, so the app's own list is
        // not involved in this check.
        for (int i = 0; i < 40 && !listed("2").contains("\"meta\":[]"); i++) idle(); // the server records the request before it carries it out
        assertTrue(listed("2").contains("\"meta\":[]"));
        // Statuses 1, 4 and 5 still return their video, so the clear left everything outside
        // status 2 in place.
        assertTrue(listed("1,4,5").contains("雨后的城区公交站"));
    }

    /** After a rotation the restored tabs are the ones "管理" edits, and the in-review tab keeps its type. */
    @Test
    public void afterARotationManageEditsTheShownTabs() throws Exception {
        ActivityController<MySmallVIdeo> c = Robolectric.buildActivity(MySmallVIdeo.class);
        DetailStart.open(c);
        // recreate() destroys and rebuilds the activity as a rotation does; the fragment manager
        // restores the pages under the same tags, so these lookups return the restored instances,
        // not the first ones.
        MySmallVIdeo page = c.recreate().get();
        WorksFragment works = (WorksFragment) page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + id("viewpager") + ":0");
        WorksFragment review = (WorksFragment) page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + id("viewpager") + ":1");
        DetailStart.until(() -> works.getAdapter().getItemCount() == 2);
        page.mMoreText.performClick(); // "管理"
        // bottom_layout showing on the restored first tab proves "管理" switched the fragment that
        // is actually on screen.
        assertEquals(View.VISIBLE, works.requireView().findViewById(id("bottom_layout")).getVisibility());
        assertEquals(2, review.getType());
    }

    /**
     * Reads the whole body of the user 1001 list for one status, or several joined by commas, as
     * UTF-8; openStream blocks the test thread and throws if the server does not answer.
     */
    static String listed(String status) throws Exception {
        return new String(new URL(StubServer.base() + "/api/content/short-video-list?user_id=1001&status=" + status).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Depth-first, returning the first TextView whose text equals the given string exactly (no
     * trimming), or null; unlike BroadcastTabTest.find it also searches hidden views.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Looks an id up by name at run time; getIdentifier returns 0 for an unknown name, and
     * findViewById(0) then finds nothing.
     */
    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * The 100 ms real sleep lets background network threads progress; idleFor then moves the
     * paused main looper 300 ms ahead and runs the tasks that come due, such as posted results.
     */
    static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
