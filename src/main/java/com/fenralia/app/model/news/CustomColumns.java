/*
 * Three strings, each null on a new instance, carried between components as a Parcel. The Parcel
 * constructor reads them in the order that writeToParcel writes them: listTag, share_logo,
 * isQinghaiStyle. CREATOR builds every copy through that constructor.
 */
package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

/** The article's custom fields: a tag for its list entry, the picture for sharing, the Qinghai look ("1"). */
public class CustomColumns implements Parcelable {
    public String listTag, share_logo, isQinghaiStyle;

    public CustomColumns() {
    }

    /**
     * The order must match writeToParcel. If a field is added or swapped on one side only, every
     * later value shifts into the wrong field.
     */
    protected CustomColumns(Parcel in) {
        listTag = in.readString();
        share_logo = in.readString();
        isQinghaiStyle = in.readString();
    }

    public String getListTag() { return listTag; }
    public void setListTag(String listTag) { this.listTag = listTag; }
    public String getShare_logo() { return share_logo; }
    public void setShare_logo(String share_logo) { this.share_logo = share_logo; }
    public String getIsQinghaiStyle() { return isQinghaiStyle; }
    public void setIsQinghaiStyle(String isQinghaiStyle) { this.isQinghaiStyle = isQinghaiStyle; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(listTag);
        dest.writeString(share_logo);
        dest.writeString(isQinghaiStyle);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<CustomColumns> CREATOR = new Creator<CustomColumns>() {
        public CustomColumns createFromParcel(Parcel in) { return new CustomColumns(in); }

        public CustomColumns[] newArray(int size) { return new CustomColumns[size]; }
    };
}
