package com.zalsatia.photo.manager.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A material stored on the server: its cover/picture (logo) and, for a video, its videoUrl. */
public class NetMediaMeta implements Parcelable {
    private String logo;
    private String videoUrl;
    /** The material's id on the server and its title. */
    private String material_id, title;

    protected NetMediaMeta(Parcel in) {
        logo = in.readString();
        videoUrl = in.readString();
        material_id = in.readString();
        title = in.readString();
    }

    public String getLogo() {
        return logo;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(logo);
        dest.writeString(videoUrl);
        dest.writeString(material_id);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NetMediaMeta> CREATOR = new Creator<NetMediaMeta>() {
        @Override
        public NetMediaMeta createFromParcel(Parcel in) {
            return new NetMediaMeta(in);
        }

        @Override
        public NetMediaMeta[] newArray(int size) {
            return new NetMediaMeta[size];
        }
    };
}
