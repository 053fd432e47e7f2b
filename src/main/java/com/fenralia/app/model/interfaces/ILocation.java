package com.fenralia.app.model.interfaces;

import com.baidu.location.BDLocation;

/** Result of a location request. */
public interface ILocation {
    void onLocation(BDLocation location);

    void onFail();
}
