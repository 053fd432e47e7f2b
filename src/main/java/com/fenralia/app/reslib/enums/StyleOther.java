package com.fenralia.app.reslib.enums;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Extra list look of a catalog: the shape of the slice line between entries (spacing_width to
 * spacing_height) and the side margin of entries (distance, dp).
 */
public class StyleOther implements Parcelable, Serializable {
    public int spacing_width, spacing_height, distance;

    public int getSpacing_width() { return spacing_width; }
    public int getSpacing_height() { return spacing_height; }
    public int getDistance() { return distance; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeSerializable(this); }

    public static final Creator<StyleOther> CREATOR = new Creator<StyleOther>() {
        public StyleOther createFromParcel(Parcel in) { return (StyleOther) in.readSerializable(); }

        public StyleOther[] newArray(int size) { return new StyleOther[size]; }
    };
}
