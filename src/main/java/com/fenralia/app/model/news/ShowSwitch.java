/*
 * Holds five display switches for an article's list entry, all on by default. They travel through
 * a Parcel together as one boolean array.
 */
package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

/** Which parts of an article's list entry may be shown. */
public class ShowSwitch implements Parcelable {
    public boolean allowShowHitCount = true, allowShowInteractionCount = true, allowShowPublishDate = true;
    public boolean allowShowSource = true, allowShowComment = true;

    public ShowSwitch() {
    }

    protected ShowSwitch(Parcel in) {
        // The array has five slots to match what writeToParcel writes. readBooleanArray needs the
        // same length that was written, so adding a switch means changing both sides.
        boolean[] flags = new boolean[5];
        in.readBooleanArray(flags);
        allowShowHitCount = flags[0];
        allowShowInteractionCount = flags[1];
        allowShowPublishDate = flags[2];
        allowShowSource = flags[3];
        allowShowComment = flags[4];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is hit count, interaction count, publish date, source, comment. A new switch
        // must take the same index here and in the Parcel constructor.
        dest.writeBooleanArray(new boolean[]{allowShowHitCount, allowShowInteractionCount, allowShowPublishDate, allowShowSource, allowShowComment});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild a ShowSwitch from a Parcel, and it delegates to the
     * protected constructor.
     */
    public static final Creator<ShowSwitch> CREATOR = new Creator<ShowSwitch>() {
        public ShowSwitch createFromParcel(Parcel in) {
            return new ShowSwitch(in);
        }

        public ShowSwitch[] newArray(int size) {
            return new ShowSwitch[size];
        }
    };
}
