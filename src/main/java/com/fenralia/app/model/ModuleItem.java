package com.fenralia.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenralia.app.reslib.enums.Navigate;

/**
 * A tab of the home screen: its name and icons (normal / pressed, and the pair used in the
 * menu), its type (the Navigate category), whether the icon is the big one, and the Navigate it stands for.
 */
public class ModuleItem implements Parcelable {
    public String name, imgNormalUrl, imgPressUrl, menuNormalUrl, menuPressUrl, type;
    public boolean isBigIco;
    public Navigate navigate;

    public ModuleItem(String name, String imgNormalUrl, String imgPressUrl, String menuNormalUrl,
                      String menuPressUrl, String type, boolean isBigIco) {
        this.name = name;
        this.imgNormalUrl = imgNormalUrl;
        this.imgPressUrl = imgPressUrl;
        this.menuNormalUrl = menuNormalUrl;
        this.menuPressUrl = menuPressUrl;
        this.type = type;
        this.isBigIco = isBigIco;
    }

    protected ModuleItem(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readByte() != 0);
        navigate = in.readParcelable(Navigate.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(imgNormalUrl);
        dest.writeString(imgPressUrl);
        dest.writeString(menuNormalUrl);
        dest.writeString(menuPressUrl);
        dest.writeString(type);
        dest.writeByte((byte) (isBigIco ? 1 : 0));
        dest.writeParcelable(navigate, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ModuleItem> CREATOR = new Creator<ModuleItem>() {
        public ModuleItem createFromParcel(Parcel in) {
            return new ModuleItem(in);
        }

        public ModuleItem[] newArray(int size) {
            return new ModuleItem[size];
        }
    };
}
