/*
 * Describes one user in a search result, including counts, follow flags, level and type, plus an
 * optional nested AuthorInfo. Parcelable support writes and reads the fields in one fixed order.
 * Booleans are stored as single bytes, and the nested author uses writeParcelable and
 * readParcelable. getFansCount replaces a null or empty count with "0" and keeps that value. The
 * plain getters and setters do nothing beyond storing and returning their field.
 */
package com.fenralia.app.appfactory.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SearchUserItem implements Parcelable {
	private String id;
	private String nickName;
	private String avatar;
	private String intro;
	private String messageUserId;
	private String fansCount;
	private boolean attention;
	private AuthorInfo authorInfo;
	private int userLevel;
	private int userType;
	private String occupation;
	private boolean mutual;
	private String mobile;
	/**
	 * Defaults to false when built empty; the Parcel constructor overwrites it with the last byte
	 * read.
	 */
	private boolean joinHelperGroup = false;

	public SearchUserItem() {
	}

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change must be made in both
     * methods.
     */
    protected SearchUserItem(Parcel in) {
        this.id = in.readString();
        this.nickName = in.readString();
        this.avatar = in.readString();
        this.intro = in.readString();
        this.messageUserId = in.readString();
        this.fansCount = in.readString();
        // A byte of 1 was written for true, and any non-zero byte reads back as true.
        this.attention = in.readByte() != 0;
        // AuthorInfo's class loader lets the parcel find its CREATOR; a null authorInfo written by
        // writeParcelable reads back as null.
        this.authorInfo = in.readParcelable(AuthorInfo.class.getClassLoader());
        this.userLevel = in.readInt();
        this.userType = in.readInt();
        this.occupation = in.readString();
        this.mutual = in.readByte() != 0;
		this.mobile = in.readString();
		this.joinHelperGroup = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.nickName);
        dest.writeString(this.avatar);
        dest.writeString(this.intro);
        dest.writeString(this.messageUserId);
        dest.writeString(this.fansCount);
        dest.writeByte((byte) (this.attention ? 1 : 0));
        // The flags are passed through so the nested AuthorInfo is written under the same parcel
        // rules.
        dest.writeParcelable(this.authorInfo, flags);
        dest.writeInt(this.userLevel);
        dest.writeInt(this.userType);
        dest.writeString(this.occupation);
        dest.writeByte((byte) (this.mutual ? 1 : 0));
		// mobile and joinHelperGroup are last in the write order, matching the last two reads in
		// the Parcel constructor.
		dest.writeString(this.mobile);
		dest.writeByte((byte) (this.joinHelperGroup ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

	/**
	 * Parcel uses this static field to rebuild SearchUserItem instances and arrays.
	 */
	public static final Creator<SearchUserItem> CREATOR = new Creator<SearchUserItem>() {
		@Override
		public SearchUserItem createFromParcel(Parcel in) {
			return new SearchUserItem(in);
		}

		@Override
		public SearchUserItem[] newArray(int size) {
			return new SearchUserItem[size];
		}
	};

	public boolean isJoinHelperGroup() {
		return joinHelperGroup;
	}

	public void setJoinHelperGroup(boolean joinHelperGroup) {
		this.joinHelperGroup = joinHelperGroup;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public boolean isMutual() {
		return mutual;
	}

	public void setMutual(boolean mutual) {
		this.mutual = mutual;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getMessageUserId() {
		return messageUserId;
	}

	public void setMessageUserId(String messageUserId) {
		this.messageUserId = messageUserId;
	}

	public String getFansCount() {
		// A null or empty count is replaced with "0" and stored, so later reads and parcel writes
		// see "0"; before the first call, writeToParcel still writes the raw value.
		if(TextUtils.isEmpty(fansCount)) {
			fansCount = "0";
		}
		return fansCount;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	public boolean isAttention() {
		return attention;
	}

	public void setAttention(boolean attention) {
		this.attention = attention;
	}

	public AuthorInfo getAuthorInfo() {
		return authorInfo;
	}

	public void setAuthorInfo(AuthorInfo authorInfo) {
		this.authorInfo = authorInfo;
	}

	public int getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}
}
