/*
 * Carries a catalog's ad slot between components, parcelled through Java serialization instead of
 * field-by-field writes.
 */
package com.fenralia.app.reslib.enums;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** The AFP ad slot of a catalog; position_id 0 means none. */
public class AfpAdCatalog implements Parcelable, Serializable {
    public int position_id;

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeSerializable(this); }

    public static final Creator<AfpAdCatalog> CREATOR = new Creator<AfpAdCatalog>() {
        public AfpAdCatalog createFromParcel(Parcel in) { return (AfpAdCatalog) in.readSerializable(); }

        public AfpAdCatalog[] newArray(int size) { return new AfpAdCatalog[size]; }
    };
}
