/*
 * Holds a catalog's id and name and carries them through a Parcel as two strings, written and read
 * in the same order.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.model.add;

import android.os.Parcel;
import android.os.Parcelable;

/** A tip-off catalog (column) one can file a tip-off under: its id and name. */
public class Catalog implements Parcelable {
    private String id;
    private String name;

    public Catalog() {
    }

    /**
     * This must read the fields in the order writeToParcel writes them, id then name, or the
     * values swap.
     */
    protected Catalog(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Parcelable requires a static CREATOR to rebuild catalogs, and arrays of them, from a Parcel.
     */
    public static final Creator<Catalog> CREATOR = new Creator<Catalog>() {
        @Override
        public Catalog createFromParcel(Parcel in) { return new Catalog(in); }

        @Override
        public Catalog[] newArray(int size) { return new Catalog[size]; }
    };
}
