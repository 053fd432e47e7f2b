/*
 * A Parcelable holding an interaction's id and type, so it can travel in an Intent or Bundle.
 * writeToParcel writes id then type, and the protected constructor must read them in that same
 * order or the values come back wrong. Android rebuilds objects through CREATOR.
 */
package com.fenralia.app.interactsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/** An interaction (e.g. a pop-up on login) planted in a page; its details are fetched by id. */
public class Ambush implements Parcelable {
    private int id;
    private String type;

    public int getId() { return id; }

    public String getType() { return type; }

    protected Ambush(Parcel in) {
        id = in.readInt();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Ambush> CREATOR = new Creator<Ambush>() {
        @Override
        public Ambush createFromParcel(Parcel in) {
            return new Ambush(in);
        }

        @Override
        public Ambush[] newArray(int size) {
            return new Ambush[size];
        }
    };
}
