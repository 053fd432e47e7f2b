/*
 * A Parcelable holding the three strings an interaction shows: picture, activity name and activity
 * link. The protected constructor reads them in the order writeToParcel writes them: img_url,
 * act_name, act_url. Changing the order on one side only puts each string into the wrong field.
 * Null strings come back as null.
 */
package com.fenralia.app.interactsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/** What an interaction shows: its picture, and the activity (name and link) it leads to. */
public class AmbushDetail implements Parcelable {
    private String img_url, act_name, act_url;

    public String getImg_url() { return img_url; }

    public String getAct_name() { return act_name; }

    public String getAct_url() { return act_url; }

    protected AmbushDetail(Parcel in) {
        img_url = in.readString();
        act_name = in.readString();
        act_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img_url);
        dest.writeString(act_name);
        dest.writeString(act_url);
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
