/*
 * Sends one device and app info report and then ignores later report calls until reset clears the
 * flag. report fills a DeviceInfoEntity from DeviceInfo, AppInfo, the package name and the default
 * locale, then hands it to HttpHelper.reportDeviceInfo.
 */
package com.tencent.trec.device;

import android.content.Context;

import com.tencent.trec.common.DeviceInfo;
import com.tencent.trec.common.util.AppInfo;
import com.tencent.trec.net.HttpHelper;

import java.util.Locale;

public class ActivityTracker {
    private static volatile boolean reported = false;

    public static void reset() {
        reported = false;
    }

    public static void report(Context context) {
        if (!reported) {
            // The flag is set before the send, so a failed send is not retried by later calls;
            // only reset allows another attempt.
            reported = true;
            DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
            DeviceInfoEntity entity = new DeviceInfoEntity(context);
            entity.appVersion = AppInfo.getAppVersion(context);
            entity.appPkgName = context.getPackageName();
            entity.model = deviceInfo.getModel();
            entity.systemVersion = deviceInfo.getSystemVersion();
            // Formatted as width*height, e.g. 1080 and 2340 give "1080*2340".
            entity.resolution = deviceInfo.getWidth(context) + "*" + deviceInfo.getHeight(context);
            //network
            entity.network = DeviceInfo.getLinkedWay(context);
            entity.timezone = deviceInfo.getTimezone();
            entity.language = deviceInfo.getLanguage();
            entity.bootTime = deviceInfo.getBootTime();
            // Taken from the default Locale rather than from DeviceInfo, so it follows the app's
            // current locale.
            entity.countryCode = Locale.getDefault().getCountry();
            entity.deviceName = deviceInfo.getDeviceName(context);
            entity.carrierInfo = deviceInfo.getCarrierInfo(context);
            entity.memorySize = deviceInfo.getTotalMemory();
            entity.diskSize = deviceInfo.getTotalInternalMemorySize();
            HttpHelper.reportDeviceInfo(context, entity);
        }
    }
}
