/*
 * Pairs a Baidu map PoiInfo with local selection state and a location type number. It exposes both
 * as public fields and through matching accessors.
 */
package com.fenralia.app.quanzi.model;

import com.baidu.mapapi.search.core.PoiInfo;

public class LocationInfo {

    /**
     * Starts with an empty PoiInfo, so getPoiInfo() is non-null unless setPoiInfo(null) is called.
     */
    public PoiInfo poiInfo = new PoiInfo();
    public boolean localChecked = false;//选中标志
    /**
     * Defaults to 0; the shown code assigns no meaning to particular values.
     */
    public int localLocationType = 0;

    public PoiInfo getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(PoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }

    public int getLocalLocationType() {
        return localLocationType;
    }

    public void setLocalLocationType(int localLocationType) {
        this.localLocationType = localLocationType;
    }

    public boolean isLocalChecked() {
        return localChecked;
    }

    public void setLocalChecked(boolean localChecked) {
        this.localChecked = localChecked;
    }
}
