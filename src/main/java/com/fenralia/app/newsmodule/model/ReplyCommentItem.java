/*
 * Holds one reply and can be written to, and rebuilt from, a Parcel. writeToParcel and the parcel
 * constructor handle the same fields in the same order, and CREATOR calls that constructor. The
 * two setters let a caller attach the replied comment's id and text after the reply itself is
 * filled.
 */
package com.fenralia.app.newsmodule.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One reply under a comment (api/comment reply lists, parsed by fastjson). */
public class ReplyCommentItem implements Parcelable {
    public String reply_id;
    /** id of the comment replied to */
    public long parentCid;
    public String uid;
    public String nickName;
    public String avatar;
    public String content;
    public String create;
    public String create_format;
    public String address;
    public String reply_nickname;
    public int supports;
    /** 1 when the current user liked it */
    public int issupport;
    /** expanded in a folded reply list */
    public boolean isShow;
    /** text of the comment replied to */
    public String mainComment;

    public ReplyCommentItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in only one of the two methods shifts every later value.
     */
    protected ReplyCommentItem(Parcel in) {
        reply_id = in.readString();
        parentCid = in.readLong();
        uid = in.readString();
        nickName = in.readString();
        avatar = in.readString();
        content = in.readString();
        create = in.readString();
        create_format = in.readString();
        address = in.readString();
        reply_nickname = in.readString();
        supports = in.readInt();
        issupport = in.readInt();
        // isShow travels as one byte: 1 for true, 0 for false, and any nonzero byte reads back as
        // true.
        isShow = in.readByte() != 0;
        mainComment = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reply_id);
        dest.writeLong(parentCid);
        dest.writeString(uid);
        dest.writeString(nickName);
        dest.writeString(avatar);
        dest.writeString(content);
        dest.writeString(create);
        dest.writeString(create_format);
        dest.writeString(address);
        dest.writeString(reply_nickname);
        dest.writeInt(supports);
        dest.writeInt(issupport);
        dest.writeByte(isShow ? (byte) 1 : (byte) 0);
        dest.writeString(mainComment);
    }

    public void setParentCid(long parentCid) {
        this.parentCid = parentCid;
    }

    public void setMainComment(String mainComment) {
        this.mainComment = mainComment;
    }

    @Override
    public int describeContents() {
        // 0 means none of the fields is a special object such as a file descriptor.
        return 0;
    }

    /**
     * Parcelable needs this field under the name CREATOR. newArray returns an array of nulls of
     * the asked size.
     */
    public static final Creator<ReplyCommentItem> CREATOR = new Creator<ReplyCommentItem>() {
        @Override
        public ReplyCommentItem createFromParcel(Parcel source) {
            return new ReplyCommentItem(source);
        }

        @Override
        public ReplyCommentItem[] newArray(int size) {
            return new ReplyCommentItem[size];
        }
    };
}
