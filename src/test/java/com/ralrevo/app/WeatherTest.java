package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.newsmodule.activity.WeatherDetailH5Activity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The weather block of an image-text article's header: the device's location, the weather of the nearest place, its detail page. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    @After
    public void tearDown() {
        // the located fix is kept in a static
        AppFactoryGlobalConfig.location = null;
        DetailStart.tearDown();
    }

    /** Opens the first article of the first channel's list (a tap on its row), the device's last fix being fix (or none). */
    private Activity article(Location fix) throws Exception {
        DetailStart.start();
        Activity home = DetailStart.home();
        if (fix != null) shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ListView list = HomeChannelsTest.firstList(home, 1);
        // what the start opened again meanwhile is not the tap's page
        shadowOf(home).clearNextStartedActivities();
        DetailStart.afterTapGuards();
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Activity a = DetailStart.openNext(home);
        // no location yet: the block says so; a tap asks for the location permission (granted at the start)
        DetailStart.shows(a, "未获取位置");
        ((View) a.findViewById(R.id.city).getParent()).performClick();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The weather page the article opened, if any (the start may open the home again meanwhile). */
    private static Intent weatherPage(Activity a) {
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            if (i.getComponent().getClassName().equals(WeatherDetailH5Activity.class.getName())) return i;
        return null;
    }

    @Test
    public void theLocatedWeatherShowsAndATapOpensItsPage() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.80);
        fix.setLongitude(110.45);
        fix.setTime(System.currentTimeMillis());
        Activity a = article(fix);
        // the nearest place of the server's table is 神木市
        DetailStart.shows(a, "神木市");
        assertEquals("多云", text(a, R.id.weather));
        assertEquals("-6°", text(a, R.id.temperature));
        assertEquals(View.GONE, a.findViewById(R.id.noData).getVisibility());
        ((View) a.findViewById(R.id.city).getParent()).performClick();
        Intent page = weatherPage(a);
        assertEquals(StubServer.base() + "/weather/h5?city=shenmu", page.getStringExtra("WEATHER_URL"));
    }

    @Test
    public void withoutAFixTheBlockStaysWithoutData() throws Exception {
        Activity a = article(null);
        DetailStart.idle(4);
        assertEquals("未获取位置", text(a, R.id.city));
        assertEquals(View.VISIBLE, a.findViewById(R.id.noData).getVisibility());
        assertEquals("", text(a, R.id.weather));
        assertNull(AppFactoryGlobalConfig.location);
        assertNull(weatherPage(a));
    }

    /** Without a fix and with the location service off, a tap asks to turn it on; 去设置 opens the location settings. */
    @Test
    public void withTheLocationServiceOffATapAsksToTurnItOn() throws Exception {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Activity a = article(null);
        DetailStart.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Shown.text(pop, "定位服务未开启");
        Shown.tap(pop, "去设置");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }
}
