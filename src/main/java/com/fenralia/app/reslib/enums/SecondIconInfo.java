/*
 * A pair of icon strings that Navigate reads into second_icon_info with fastjson. It is parcelled
 * by writing itself as one Serializable value, which CREATOR reads back and casts.
 */
package com.fenralia.app.reslib.enums;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** Icons of a second level navigation entry: on when selected, un when not. */
public class SecondIconInfo implements Parcelable, Serializable {
    public String on, un;

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeSerializable(this); }

    public static final Creator<SecondIconInfo> CREATOR = new Creator<SecondIconInfo>() {
        public SecondIconInfo createFromParcel(Parcel in) { return (SecondIconInfo) in.readSerializable(); }

        public SecondIconInfo[] newArray(int size) { return new SecondIconInfo[size]; }
    };
}
