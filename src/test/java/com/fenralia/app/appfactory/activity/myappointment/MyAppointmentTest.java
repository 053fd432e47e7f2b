/*
 * Books live shows for member 1002 through the app's own API, then opens the appointments page and
 * reads its status tabs. tab() finds the fragment for a status, waits until its list holds the
 * expected number of rows, and lays that list out. mine() asks the server directly what is still
 * booked under a status. A day header row comes before the show rows, so one booking makes two
 * rows. tearDown cancels anything left booked under statuses 1 and 2 before it resets the server.
 */
package com.fenralia.app.appfactory.activity.myappointment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import server.StubServer;

/** A live show I booked is listed under its day in "my appointments", and its button cancels the reminder;
 *  shows already over are listed under 已结束 only. */
@RunWith(RobolectricTestRunner.class)
public class MyAppointmentTest {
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
        DetailStart.tearDown();
        // Each status gets at most five cancellations, each removing the first entry that mine()
        // returns, so a cancel that has no effect cannot loop forever.
        for (int s = 1; s <= 2; s++) // reminders live outside reset()
            for (int i = 0; i < 5 && mine(s).length() > 0; i++)
                DataInvokeUtil.getLanmeLorApi().cancelAppointment(Map.of("id", mine(s).optJSONObject(0).opt("id"))).blockingFirst();
        StubServer.reset();
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aBookedShowIsListedAndCancelled() throws Exception {
        // The start time is in epoch seconds, one day (86400 s) ahead, so the show is still to
        // come and falls under status 1. It ends 7200 s, or two hours, later.
        long start = System.currentTimeMillis() / 1000 + 86400;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", "1002"); m.put("title", "新春晚会直播"); m.put("type", 15); m.put("content_id", 7001);
        m.put("start_time", start); m.put("end_time", start + 7200);
        DataInvokeUtil.getLanmeLorApi().appointment(m).blockingFirst(); // booked from a live show's page

        MyAppointment a = DetailStart.open(Robolectric.buildActivity(MyAppointment.class));
        // One booking gives two rows: the day header at position 0 and the show at position 1.
        RecyclerView list = tab(a, 1, 2);
        View day = list.findViewHolderForAdapterPosition(0).itemView, row = list.findViewHolderForAdapterPosition(1).itemView;
        // The seconds are multiplied by 1000 because Date takes milliseconds. The header shows the
        // day as yyyy.MM.dd and the row shows the start as HH:mm, both in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date(start * 1000)), text(day, "tv_date"));
        assertEquals("新春晚会直播", text(row, "tv_title"));
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(start * 1000)), text(row, "tv_time"));

        row.findViewById(a.getResources().getIdentifier("clickTv", "id", a.getPackageName())).performClick();
        // The tap's result is checked on the server: polling stops once status 1 has no entries
        // left.
        for (int i = 0; i < 40 && mine(1).length() > 0; i++) idle();
        assertEquals(0, mine(1).length());
    }

    @Test
    public void endedShowsAreListedOnlyUnderEnded() throws Exception {
        book(20253, "本地：冬季长跑比赛微直播"); // the micro-live ended on 2026-12-01 (no time is sent: the server knows the live)
        book(21120, "直播：新年音乐会"); // the live preview's show, in 2099
        MyAppointment a = DetailStart.open(Robolectric.buildActivity(MyAppointment.class));
        // Each tab is waited for separately, and each must reach two rows: a day header plus one
        // show.
        RecyclerView booked = tab(a, 1, 2), ended = tab(a, 2, 2);
        assertEquals(2, booked.getAdapter().getItemCount());
        assertEquals("直播：新年音乐会", text(booked.findViewHolderForAdapterPosition(1).itemView, "tv_title"));
        assertEquals(2, ended.getAdapter().getItemCount());
        assertEquals("本地：冬季长跑比赛微直播", text(ended.findViewHolderForAdapterPosition(1).itemView, "tv_title"));
    }

    static void book(long id, String title) {
        DataInvokeUtil.getLanmeLorApi().appointment(Map.of("user_id", "1002", "title", title, "type", 15, "content_id", id)).blockingFirst();
    }

    /** The tab of this status, once it lists n rows (day headers included), laid out. */
    static RecyclerView tab(MyAppointment a, int status, int n) throws InterruptedException {
        // If several fragments share the status, the last one found is kept. If none matches, tab
        // stays null and requireView throws.
        AppointmentFragment tab = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof AppointmentFragment && ((AppointmentFragment) f).getStatus() == status) tab = (AppointmentFragment) f;
        RecyclerView list = tab.requireView().findViewById(a.getResources().getIdentifier("recyclerView", "id", a.getPackageName()));
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() < n; i++) idle();
        // A fixed 1080 by 1920 measure and layout makes the list create the view holders that
        // findViewHolderForAdapterPosition needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static JSONArray mine(int status) {
        // Fetches 1002's entries for the status straight from the API, blocking until the answer
        // comes, and returns its data.meta array. A reply without data makes optJSONObject return
        // null, and the next call then throws.
        JSONObject r = DataInvokeUtil.getLanmeLorApi().getAppointmentList("1002", status, null, 1, 20).blockingFirst();
        return r.optJSONObject("data").optJSONArray("meta");
    }

    static String text(View v, String id) {
        return ((TextView) v.findViewById(v.getResources().getIdentifier(id, "id", v.getContext().getPackageName()))).getText().toString();
    }

    static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
