package com.fenralia.app.reslib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.location.Address;
import com.fenralia.app.reslib.enums.AfpAdCatalog;
import com.fenralia.app.reslib.enums.StyleOther;

import java.io.Serializable;
import java.util.List;

/**
 * A place (province, city or district) a location-based catalog can switch to: its name, the
 * catalog shown for it (city_nid, category, style, style_other, ad) and the navigate it belongs to.
 */
public class LBSItem implements Parcelable, Serializable {
    public String name, city_name, city_nid, navigateId, category;
    public int style;
    public StyleOther style_other;
    public AfpAdCatalog ad;

    public String getName() { return name; }
    public String getCity_name() { return city_name; }
    public String getCity_nid() { return city_nid; }
    public String getNavigateId() { return navigateId; }
    public String getCategory() { return category; }
    public int getStyle() { return style; }
    public StyleOther getStyle_other() { return style_other; }
    public AfpAdCatalog getAd() { return ad; }

    /** The part of address a catalog of level lbs_ide chooses by: 1 the city, else the district. */
    public static String getLBSCityName(Address address, int lbs_ide) {
        if (address == null) return null;
        return lbs_ide == 1 ? address.city : address.district;
    }

    /** The first item of list whose city_name is cityName, or null. */
    public static LBSItem matchCityFromList(List<LBSItem> list, String cityName) {
        if (list == null || cityName == null) return null;
        for (LBSItem item : list) {
            if (cityName.equals(item.city_name)) return item;
        }
        return null;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeSerializable(this); }

    public static final Creator<LBSItem> CREATOR = new Creator<LBSItem>() {
        public LBSItem createFromParcel(Parcel in) { return (LBSItem) in.readSerializable(); }

        public LBSItem[] newArray(int size) { return new LBSItem[size]; }
    };
}
