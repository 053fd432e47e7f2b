// Stands in for the Baidu location SDK's BDLocation (location; not rebuilt here: no fix is ever produced).
package com.baidu.location;

/** A location result. No location service runs here, so a BDLocation carries no fix and no address. */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    /** "No valid basis for a fix; locating failed". */
    public static final int TypeCriteriaException = 62;

    public int getLocType() {
        return TypeCriteriaException;
    }

    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }

    public float getRadius() {
        return 0;
    }

    public float getDirection() {
        return 0;
    }

    public String getCoorType() {
        return null;
    }

    public Address getAddress() {
        return null;
    }

    public String getAddrStr() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getCountryCode() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getTown() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getAdCode() {
        return null;
    }
}
