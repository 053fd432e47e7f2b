// Stands in for the Baidu map SDK's Overlay (something drawn on the map).
package com.baidu.mapapi.map;

public class Overlay {
}
