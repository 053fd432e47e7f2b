package com.fenralia.app.reslib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/** An id of its own for each fragment, to tell which one sent or is meant by a message. */
public class FragmentTag implements Parcelable {
    public final String TagID;

    public FragmentTag() {
        TagID = UUID.randomUUID().toString();
    }

    protected FragmentTag(Parcel in) {
        TagID = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TagID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FragmentTag> CREATOR = new Creator<FragmentTag>() {
        public FragmentTag createFromParcel(Parcel in) {
            return new FragmentTag(in);
        }

        public FragmentTag[] newArray(int size) {
            return new FragmentTag[size];
        }
    };
}
