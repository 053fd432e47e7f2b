/*
 * Holds a server answer that lists letter kinds: state flags success, and data.meta holds the
 * kinds. Each LetterItem is Parcelable, so a kind can travel in an Intent or Bundle, written and
 * read back as key, then val.
 */
package com.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** The kinds (classifications) a politics letter can be filed under. */
public class AppfacLetterResult {
    public boolean state;
    public Data data;

    public boolean isState() { return state; }
    public Data getData() { return data; }

    public static class Data {
        public List<LetterItem> meta;

        public List<LetterItem> getMeta() { return meta; }
    }

    /** One kind: its key (sent with the letter) and its name (val). */
    public static class LetterItem implements Parcelable {
        public String key;
        public String val;

        public LetterItem() {
        }

        /**
         * Reads the fields in the same order writeToParcel writes them, key then val. Changing one
         * order without the other would swap the two strings.
         */
        protected LetterItem(Parcel in) {
            key = in.readString();
            val = in.readString();
        }

        public String getKey() { return key; }
        public String getVal() { return val; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(val);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so there are no flags to report.
            return 0;
        }

        /**
         * Rebuilds items from a parcel through the Parcel constructor, and makes typed arrays of
         * them.
         */
        public static final Creator<LetterItem> CREATOR = new Creator<LetterItem>() {
            @Override
            public LetterItem createFromParcel(Parcel in) {
                return new LetterItem(in);
            }

            @Override
            public LetterItem[] newArray(int size) {
                return new LetterItem[size];
            }
        };
    }
}
