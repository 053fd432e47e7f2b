/*
 * Holds the four strings describing an article's author account: id, user name, nickname and
 * image. These strings are passed between Android components as a Parcelable, written and read
 * back in one fixed order.
 */
package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

/** The community member (author account) behind an article. */
public class Spider implements Parcelable {
    public String userId, userName, userNickName, userImage;

    public Spider() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Swapping two lines, or
     * adding a field on one side only, would shift every later value into the wrong field.
     */
    protected Spider(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        userNickName = in.readString();
        userImage = in.readString();
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserNickName() { return userNickName; }
    public void setUserNickName(String userNickName) { this.userNickName = userNickName; }
    public String getUserImage() { return userImage; }
    public void setUserImage(String userImage) { this.userImage = userImage; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString returns it as null, so unset fields survive the
        // round trip.
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userNickName);
        dest.writeString(userImage);
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Android looks up CREATOR to rebuild a Spider from a Parcel; newArray only sizes an empty
     * array.
     */
    public static final Creator<Spider> CREATOR = new Creator<Spider>() {
        public Spider createFromParcel(Parcel in) { return new Spider(in); }

        public Spider[] newArray(int size) { return new Spider[size]; }
    };
}
