// Stands in for the Baidu location SDK's BDLocationListener (location callback).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
