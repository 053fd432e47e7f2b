package com.fenralia.app.newsmodule.utils;

import android.os.Parcel;
import android.os.Parcelable;

/** A Parcelable back from the bytes it was marshalled to (an intent extra). */
public final class Parcelables {
    private Parcelables() {
    }

    public static <T> T toParcelable(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
