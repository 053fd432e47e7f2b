/*
 * Calls AudioLiveKit.INSTANCE.getProgramList directly with an ArticleItem whose custom params give
 * the schedule id under movie.programeListId. The callback stores the current day's item in today
 * and the full day list in days; load polls until days is set or 60 rounds pass. The tests cover a
 * listed station, an unreachable server and a station without an id.
 */
package com.fenralia.app.appfactory.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.appfactory.model.ProgramListItem;
import com.fenralia.app.appfactory.model.ProgramWeekItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** The radio schedule a station's programs are shown from: ten days around today, fetched per day. */
@RunWith(RobolectricTestRunner.class)
public class AudioLiveKitTest {
    /**
     * A list rather than a single field, so the no-id test can count that the callback never ran.
     */
    private final List<ProgramWeekItem> today = new ArrayList<>();
    /**
     * Stays null until the callback runs; load's wait and the no-id assertion both rely on that.
     */
    private List<ProgramWeekItem> days;

    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.ServerURL = RuntimeEnvironment.getApplication().getString(R.string.apihost);
        DataInvokeUtil.initLanmeLorApi();
    }

    private void load(String appCustomParams) throws InterruptedException {
        ArticleItem station = new ArticleItem();
        station.setAppCustomParams(appCustomParams);
        AudioLiveKit.INSTANCE.getProgramList(station, (current, list) -> {
            today.add(current);
            days = list;
        });
        // Up to 60 rounds of a 100 ms sleep plus 200 ms of looper time; when no callback comes,
        // the loop runs out after about 6 s of real time.
        for (int i = 0; i < 60 && days == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    @Test
    public void aStationsScheduleHoldsTenDaysAndTodaysPrograms() throws Exception {
        load("{\"movie\":{\"programeListId\":\"fm2\"}}");
        assertEquals(10, days.size());
        // Index 5 being 昨天 pins where today sits among the ten days, not only how many there are.
        assertEquals("昨天", days.get(5).getTitle());
        assertEquals("今天", today.get(0).getTitle());
        List<String> names = new ArrayList<>();
        for (ProgramListItem p : today.get(0).getProgramList()) names.add(p.name);
        assertEquals(List.of("路况早知道", "文艺时空", "晚高峰路况"), names);
    }

    /** With no network (the server unreachable) the ten days still come back. */
    @Test
    public void aScheduleThatCannotBeFetchedStillComesBack() throws Exception {
        // The finally restarts the server even if load throws, so later tests find port 18080
        // answering.
        StubServer.stop();
        try {
            load("{\"movie\":{\"programeListId\":\"fm3\"}}");
        } finally {
            StubServer.start(18080);
        }
        assertEquals(10, days.size());
        assertEquals("今天", today.get(0).getTitle());
    }

    @Test
    public void aStationWithoutAScheduleIdLoadsNothing() throws Exception {
        // An empty movie object carries no schedule id, so no day list is expected.
        load("{\"movie\":{}}");
        assertNull(days);
        assertEquals(0, today.size());
    }
}
