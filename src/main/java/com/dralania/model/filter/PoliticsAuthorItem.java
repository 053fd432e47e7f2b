/*
 * Carries one addressable target between screens as a Parcelable. writeToParcel writes the three
 * strings in a fixed order, and the protected constructor reads them back in that order. CREATOR
 * connects the two, building single items and arrays for the platform.
 */
package com.dralania.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

/** A target one can address a politics question to: an author (department) and its tag. */
public class PoliticsAuthorItem implements Parcelable {
    public String authorId;
    public String userName;
    public String authorTagName;

    public PoliticsAuthorItem() {
    }

    /**
     * Reads must follow the order that writeToParcel writes: id, user name, tag name. Changing the
     * order on one side only would mix up the fields.
     */
    protected PoliticsAuthorItem(Parcel in) {
        authorId = in.readString();
        userName = in.readString();
        authorTagName = in.readString();
    }

    public String getAuthorId() { return authorId; }
    public String getUserName() { return userName; }
    public String getAuthorTagName() { return authorTagName; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authorId);
        dest.writeString(userName);
        dest.writeString(authorTagName);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are flagged.
        return 0;
    }

    public static final Creator<PoliticsAuthorItem> CREATOR = new Creator<PoliticsAuthorItem>() {
        @Override
        public PoliticsAuthorItem createFromParcel(Parcel in) {
            return new PoliticsAuthorItem(in);
        }

        @Override
        public PoliticsAuthorItem[] newArray(int size) {
            return new PoliticsAuthorItem[size];
        }
    };
}
