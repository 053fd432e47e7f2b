package com.torvarex.project.yunfu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One organisation message (a join request or its outcome). userStatus: "3" waiting for the
 * admin, "1" agreed, "2" refused. msgType is the tab the list was asked for (1 the user's own
 * requests, others the admin's), stamped on the client.
 */
public class OrgMsgListItem implements Parcelable {
    public int id;
    public String content;
    @JSONField(name = "org_name")
    public String orgName;
    @JSONField(name = "create_time")
    public String createTime;
    @JSONField(name = "user_status")
    public String userStatus;
    @JSONField(name = "wait_read")
    public boolean waitRead;
    public int msgType;

    public OrgMsgListItem() {
    }

    protected OrgMsgListItem(Parcel in) {
        id = in.readInt();
        content = in.readString();
        orgName = in.readString();
        createTime = in.readString();
        userStatus = in.readString();
        waitRead = in.readByte() != 0;
        msgType = in.readInt();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(content);
        dest.writeString(orgName);
        dest.writeString(createTime);
        dest.writeString(userStatus);
        dest.writeByte((byte) (waitRead ? 1 : 0));
        dest.writeInt(msgType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrgMsgListItem> CREATOR = new Creator<OrgMsgListItem>() {
        @Override
        public OrgMsgListItem createFromParcel(Parcel in) {
            return new OrgMsgListItem(in);
        }

        @Override
        public OrgMsgListItem[] newArray(int size) {
            return new OrgMsgListItem[size];
        }
    };
}
