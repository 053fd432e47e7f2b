/*
 * Holds a topic's id, name and picture path, and carries them between components as a Parcelable.
 * The parcel constructor reads the three strings in the same order that writeToParcel writes them:
 * id, name, imagePath. Changing one order without the other would swap the fields.
 */
package com.fenralia.app.newsmodule.fragment.ugc.mod;

import android.os.Parcel;
import android.os.Parcelable;

/** A short-video topic (a CMS catalog of api/content/cms-catalog-list). */
public class CmsCatalog implements Parcelable {
    public String id;
    public String name;
    public String imagePath;

    /**
     * Leaves all three fields null until they are set.
     */
    public CmsCatalog() {
    }

    protected CmsCatalog(Parcel in) {
        id = in.readString();
        name = in.readString();
        imagePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(imagePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CmsCatalog> CREATOR = new Creator<CmsCatalog>() {
        @Override
        public CmsCatalog createFromParcel(Parcel in) {
            return new CmsCatalog(in);
        }

        @Override
        public CmsCatalog[] newArray(int size) {
            return new CmsCatalog[size];
        }
    };
}
