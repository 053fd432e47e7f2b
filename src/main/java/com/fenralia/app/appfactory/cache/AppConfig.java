package com.fenralia.app.appfactory.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** App settings kept on the device, and the album now playing. */
public class AppConfig {

    /** Article text sizes in percent, by zoom level; level 1 is the normal size. */
    public static List<Integer> zoomSize = Arrays.asList(85, 100, 115, 130);
    public static long albumItemId = -1;
    public static String albumCatalogId = "";

    private final SharedPreferences sp;

    public AppConfig(Context context) {
        sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    public void setAppLanguage(String language) {
        sp.edit().putString("app_language", language).apply();
    }

    public boolean lbsIsAutoMode() {
        return sp.getBoolean("lbs_auto_mode", true);
    }

    public void setLbsIsAutoMode(boolean autoMode) {
        sp.edit().putBoolean("lbs_auto_mode", autoMode).apply();
    }

    public int getEveryDayShareCount(String userid) {
        return sp.getInt("share_count_" + userid + "_" + today(), 0);
    }

    /** True on the first call of each day. */
    public boolean isTodayFirst() {
        String today = today();
        if (today.equals(sp.getString("last_open_day", null))) return false;
        sp.edit().putString("last_open_day", today).apply();
        return true;
    }
}
