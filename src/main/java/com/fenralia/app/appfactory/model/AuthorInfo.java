/*
 * Holds seven string fields describing an author and makes them Parcelable. writeToParcel,
 * readFromParcel and the Parcel constructor all handle the fields in the same order: icon,
 * levelName, authorId, avatarURL, nickname, levelDescription, userId. Changing the order in one
 * place without the others would put values into the wrong fields.
 */
package com.fenralia.app.appfactory.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthorInfo implements Parcelable {
	private String icon;
	private String levelName;
	private String authorId;
	private String avatarURL;
	private String nickname;
	private String levelDescription;
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getAuthorId() {
		return authorId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public String getAvatarURL() {
		return avatarURL;
	}

	public void setAvatarURL(String avatarURL) {
		this.avatarURL = avatarURL;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getLevelDescription() {
		return levelDescription;
	}

	public void setLevelDescription(String levelDescription) {
		this.levelDescription = levelDescription;
	}

	/**
	 * Writes the fields in the order that both readFromParcel and the Parcel constructor read them
	 * back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(icon);
		dest.writeString(levelName);
		dest.writeString(authorId);
		dest.writeString(avatarURL);
		dest.writeString(nickname);
		dest.writeString(levelDescription);
		dest.writeString(userId);
	}

	/**
	 * Refills an existing instance from a parcel in the same order as writeToParcel, overwriting
	 * all seven fields.
	 */
	public void readFromParcel(Parcel source){
		icon = source.readString();
		levelName = source.readString();
		authorId = source.readString();
		avatarURL = source.readString();
		nickname = source.readString();
		levelDescription = source.readString();
		userId = source.readString();
	};

	/**
	 * A no-argument constructor leaves every field null until a setter or parcel fills it.
	 */
	public AuthorInfo() {
	}

	/**
	 * Used by CREATOR; reads the fields in exactly the order writeToParcel wrote them.
	 */
	protected AuthorInfo(Parcel in) {
		this.icon = in.readString();
		this.levelName = in.readString();
		this.authorId = in.readString();
		this.avatarURL = in.readString();
		this.nickname = in.readString();
		this.levelDescription = in.readString();
		this.userId = in.readString();
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	/**
	 * Android's Parcel machinery looks up this static field to rebuild instances and arrays of
	 * AuthorInfo.
	 */
	public static final Creator<AuthorInfo> CREATOR = new Creator<AuthorInfo>() {
		@Override
		public AuthorInfo createFromParcel(Parcel source) {
			return new AuthorInfo(source);
		}

		@Override
		public AuthorInfo[] newArray(int size) {
			return new AuthorInfo[size];
		}
	};
}
