/*
 * Holds a tab's index and name and shows the name as its adapter title. It can be written to a
 * Parcel and rebuilt from one through CREATOR.
 */
package com.fenralia.app.newsmodule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenralia.app.assembly.adapter.IAdapterTitle;

/** A tab known by its index and shown name (e.g. one day of a program bill). */
public class SimpleNavigateItem implements Parcelable, IAdapterTitle {
    public int index;
    public String name;

    public SimpleNavigateItem() {
    }

    /**
     * Reads index and then name, the order writeToParcel writes them, so the two methods must
     * change together.
     */
    protected SimpleNavigateItem(Parcel in) {
        index = in.readInt();
        name = in.readString();
    }

    @Override
    public CharSequence getTitle() {
        // A null name gives a null title.
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds each item with the parcel constructor. newArray returns an array of nulls.
     */
    public static final Creator<SimpleNavigateItem> CREATOR = new Creator<SimpleNavigateItem>() {
        @Override
        public SimpleNavigateItem createFromParcel(Parcel in) {
            return new SimpleNavigateItem(in);
        }

        @Override
        public SimpleNavigateItem[] newArray(int size) {
            return new SimpleNavigateItem[size];
        }
    };
}
