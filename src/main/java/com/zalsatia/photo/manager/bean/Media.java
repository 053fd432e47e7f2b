package com.zalsatia.photo.manager.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** One picked item: a local file (path) or a material from the server (netMedia). */
public class Media implements Parcelable {
    public static final int IMAGE = 1, VIDEO = 2;
    private String path;
    private NetMediaMeta netMedia;
    /** The item's id (an upload task's id once it is sent) and its file name. */
    private String id, displayName;
    /** The file's size in bytes. */
    private long size;
    /** IMAGE or VIDEO. */
    private int type;

    public Media() {
    }

    public Media(NetMediaMeta netMedia) {
        this.netMedia = netMedia;
    }

    protected Media(Parcel in) {
        path = in.readString();
        netMedia = in.readParcelable(NetMediaMeta.class.getClassLoader());
        id = in.readString();
        displayName = in.readString();
        size = in.readLong();
        type = in.readInt();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public NetMediaMeta getNetMedia() {
        return netMedia;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeParcelable(netMedia, flags);
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeLong(size);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
