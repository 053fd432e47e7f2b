package com.zc.ccmode;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.List;

/** A staff member of the directory (api/cucedu/*): name, phone (shown to others when showphone is "1"), departments, positions, tags. */
public class ContactItem implements Parcelable {
    public String id;
    public String realname;
    public String phone;
    public String email;
    public String status;
    public String showphone;
    public String message_id;
    public List<Department> department;
    public Position position;
    public List<Department> usertags;

    public static class Position {
        public List<Department> admin;
    }

    public int describeContents() {
        return 0;
    }

    /** Passed between screens as its JSON (as the frequent contacts are stored). */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<ContactItem> CREATOR = new Creator<ContactItem>() {
        public ContactItem createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), ContactItem.class);
        }

        public ContactItem[] newArray(int size) {
            return new ContactItem[size];
        }
    };
}
