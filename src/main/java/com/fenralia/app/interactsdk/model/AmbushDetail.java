package com.fenralia.app.interactsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/** What an interaction shows: its picture. */
public class AmbushDetail implements Parcelable {
    private String img_url;

    public String getImg_url() { return img_url; }

    protected AmbushDetail(Parcel in) {
        img_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AmbushDetail> CREATOR = new Creator<AmbushDetail>() {
        @Override
        public AmbushDetail createFromParcel(Parcel in) {
            return new AmbushDetail(in);
        }

        @Override
        public AmbushDetail[] newArray(int size) {
            return new AmbushDetail[size];
        }
    };
}
