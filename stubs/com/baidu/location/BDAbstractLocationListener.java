// Stands in for the Baidu location SDK's BDAbstractLocationListener (location callback).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
