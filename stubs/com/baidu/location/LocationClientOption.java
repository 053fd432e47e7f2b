// Stands in for the Baidu location SDK's LocationClientOption (location request settings).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    public boolean isOpenGps;
    public boolean isIgnoreKillProcess;
    public boolean isNeedAltitude;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setOpenGps(boolean open) {
        isOpenGps = open;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        isIgnoreKillProcess = ignore;
    }

    public void setIsNeedAltitude(boolean need) {
        isNeedAltitude = need;
    }

    /**
     * This setter and each one below it keep nothing in this stub, unlike the Baidu SDK, which
     * stores every setting for the location client.
     */
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int span) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setNeedNewVersionRgc(boolean need) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setNeedDeviceDirect(boolean need) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setOpenAutoNotifyMode() {
    }
}
