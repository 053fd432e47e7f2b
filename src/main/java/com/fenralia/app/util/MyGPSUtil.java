/*
 * Converts a WGS-84 point in two steps inside wgs84_bd09. First, transform builds offsets from the
 * point's distance to 35°N 105°E, which are scaled to degrees and added to give GCJ-02. Then a
 * small rotation and stretch plus fixed shifts give BD-09.
 */
package com.fenralia.app.util;

/** Map coordinate conversion: GPS (WGS-84) to the Baidu map's BD-09, through China's GCJ-02. */
public final class MyGPSUtil {
    private static final double A = 6378245.0, EE = 0.00669342162296594323, XPI = Math.PI * 3000.0 / 180.0;

    private MyGPSUtil() {
    }

    /** {lat, lon} in BD-09 of a WGS-84 point. */
    public static double[] wgs84_bd09(double lat, double lon) {
        // At lat 35, lon 105 both inputs are 0, so dLat = -100 and dLon = 300. The next lines turn
        // these into about -0.0009° and +0.0033°.
        double dLat = transform(lon - 105.0, lat - 35.0, true), dLon = transform(lon - 105.0, lat - 35.0, false);
        double rad = lat / 180.0 * Math.PI, magic = 1 - EE * Math.sin(rad) * Math.sin(rad), sq = Math.sqrt(magic);
        // Dividing by the radius of curvature along the meridian, and for longitude along the
        // parallel (times cos lat), turns the offsets into degrees.
        double gLat = lat + dLat * 180.0 / ((A * (1 - EE)) / (magic * sq) * Math.PI);
        double gLon = lon + dLon * 180.0 / (A / sq * Math.cos(rad) * Math.PI);
        double z = Math.sqrt(gLon * gLon + gLat * gLat) + 0.00002 * Math.sin(gLat * XPI);
        double theta = Math.atan2(gLat, gLon) + 0.000003 * Math.cos(gLon * XPI);
        // The result is in {lat, lon} order: the sine of the angle gives latitude because atan2
        // took latitude first.
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /**
     * lat chooses which of the two polynomial-plus-sine series is summed. x is the longitude
     * offset from 105°E and y the latitude offset from 35°N.
     */
    private static double transform(double x, double y, boolean lat) {
        double r = lat ? -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                : 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        double v = lat ? y : x;
        r += (20.0 * Math.sin(v * Math.PI) + 40.0 * Math.sin(v / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += lat ? (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0
                : (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return r;
    }
}
