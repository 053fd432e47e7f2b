/*
 * Carries an author's profile between screens as a Parcelable. Its fields are written and read
 * back in one fixed order, with the follow flag sent as an int and the nested certification sent
 * through Java serialisation.
 */
package com.lanmelor.details.been.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** A sub-media author's profile; counts are ready-to-show texts. */
public class SelfMediaInfoMeta implements Parcelable {
    public String userId;
    public String userName;
    public String userNickName;
    public String userImage;
    public String description;
    public String backgroundImageUrl;
    public String personHomePageUrl;
    public String attentionNumber;
    public String fansNumber;
    public String readNumber;
    public String circlePraisedCount;
    /** Whether the current user follows the author. */
    public boolean hasAttention;
    /** 4 for a creator (who gets no private messages). */
    public int userType;
    public Attribute attribute;

    /**
     * Leaves every field unset (null, false, 0) so they can be assigned directly afterwards.
     */
    public SelfMediaInfoMeta() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: eleven strings, the follow flag, the user
     * type, then the attribute. Adding or moving a field means changing both methods alike, or
     * every later field is misread.
     */
    protected SelfMediaInfoMeta(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        userNickName = in.readString();
        userImage = in.readString();
        description = in.readString();
        backgroundImageUrl = in.readString();
        personHomePageUrl = in.readString();
        attentionNumber = in.readString();
        fansNumber = in.readString();
        readNumber = in.readString();
        circlePraisedCount = in.readString();
        // Any value but 1 reads as false; writeToParcel writes only 1 or 0.
        hasAttention = in.readInt() == 1;
        userType = in.readInt();
        // A null attribute written here comes back as null, so a profile without certification
        // stays null.
        attribute = (Attribute) in.readSerializable();
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserNickName() { return userNickName; }
    public String getUserImage() { return userImage; }
    public void setUserImage(String userImage) { this.userImage = userImage; }
    public String getDescription() { return description; }
    public String getBackgroundImageUrl() { return backgroundImageUrl; }
    public String getPersonHomePageUrl() { return personHomePageUrl; }
    public String getAttentionNumber() { return attentionNumber; }
    public String getFansNumber() { return fansNumber; }
    public String getReadNumber() { return readNumber; }
    public String getCirclePraisedCount() { return circlePraisedCount; }
    public boolean isHasAttention() { return hasAttention; }
    public void setHasAttention(boolean hasAttention) { this.hasAttention = hasAttention; }
    public int getUserType() { return userType; }
    public Attribute getAttribute() { return attribute; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userNickName);
        dest.writeString(userImage);
        dest.writeString(description);
        dest.writeString(backgroundImageUrl);
        dest.writeString(personHomePageUrl);
        dest.writeString(attentionNumber);
        dest.writeString(fansNumber);
        dest.writeString(readNumber);
        dest.writeString(circlePraisedCount);
        dest.writeInt(hasAttention ? 1 : 0);
        dest.writeInt(userType);
        // The Attribute goes through Serializable, so every field it holds must itself be
        // serialisable; here all are strings.
        dest.writeSerializable(attribute);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android looks up this CREATOR by name to rebuild the object from a parcel; newArray only
     * sizes the array.
     */
    public static final Creator<SelfMediaInfoMeta> CREATOR = new Creator<SelfMediaInfoMeta>() {
        @Override
        public SelfMediaInfoMeta createFromParcel(Parcel in) {
            return new SelfMediaInfoMeta(in);
        }

        @Override
        public SelfMediaInfoMeta[] newArray(int size) {
            return new SelfMediaInfoMeta[size];
        }
    };

    /** The author's certification: kind, tag, and the person's or company's details. */
    public static class Attribute implements Serializable {
        /**
         * All fields are strings, so the default serialisation covers the whole object; with no
         * serialVersionUID declared, changing these fields changes the computed one.
         */
        public String authorTypeId;
        public String authorTagId;
        public String depiction;
        public String messageUserId;
        public String companyName;
        public String companyAddress;
        public String creditCode;
        public String realName;
        public String idCard;
        public String realPhone;
        public String authorEmail;

        public String getAuthorTypeId() { return authorTypeId; }
        public String getAuthorTagId() { return authorTagId; }
        public String getDepiction() { return depiction; }
        public String getMessageUserId() { return messageUserId; }
        public String getCompanyName() { return companyName; }
        public String getCompanyAddress() { return companyAddress; }
        public String getCreditCode() { return creditCode; }
        public String getRealName() { return realName; }
        public String getIdCard() { return idCard; }
        public String getRealPhone() { return realPhone; }
        public String getAuthorEmail() { return authorEmail; }
    }
}
