// Stands in for the Baidu map SDK's OverlayOptions (settings for an overlay).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
