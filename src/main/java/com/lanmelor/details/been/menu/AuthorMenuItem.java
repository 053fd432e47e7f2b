/*
 * Parcels a menu entry together with its sub-entries. Children are written as a typed list of the
 * same class and rebuilt through CREATOR, so a whole menu tree travels in one parcel.
 */
package com.lanmelor.details.been.menu;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One entry of an author's menu. type 1 lists content, 2 politics, 3 opens link; children make it
 * a popup menu.
 */
public class AuthorMenuItem implements Parcelable {
    public String id;
    public String name;
    public int type;
    public String link;
    public List<AuthorMenuItem> children;

    public AuthorMenuItem() {
    }

    /**
     * Reads in the order writeToParcel writes: id, name, type, link, children; changing one side
     * alone misreads the rest.
     */
    protected AuthorMenuItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readInt();
        link = in.readString();
        // writeTypedList of null makes createTypedArrayList return null, so an entry without
        // children stays null rather than empty.
        children = in.createTypedArrayList(CREATOR);
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public int getType() { return type; }
    public String getLink() { return link; }
    public List<AuthorMenuItem> getChildren() { return children; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(link);
        dest.writeTypedList(children);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AuthorMenuItem> CREATOR = new Creator<AuthorMenuItem>() {
        @Override
        public AuthorMenuItem createFromParcel(Parcel in) {
            return new AuthorMenuItem(in);
        }

        @Override
        public AuthorMenuItem[] newArray(int size) {
            return new AuthorMenuItem[size];
        }
    };
}
