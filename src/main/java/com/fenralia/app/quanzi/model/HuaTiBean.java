/*
 * Holds one topic record as an Android Parcelable so it can be passed between components. It
 * carries server data (ids, names, times, counts, flags) plus some local selection state. The
 * Parcel constructor and readFromParcel read the fields in exactly the order writeToParcel writes
 * them. Adding, removing or reordering a field means changing all three in step. equals treats two
 * beans with the same nonzero id as the same topic.
 */
package com.fenralia.app.quanzi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HuaTiBean implements Parcelable {
    /**
     * Defaults to 2 only for beans made with the no-arg constructor; a bean rebuilt from a Parcel
     * takes whatever value was written.
     */
    private int loacalChooseType = 2;

    public boolean isLocalChecked() {
        return localChecked;
    }

    public void setLocalChecked(boolean localChecked) {
        this.localChecked = localChecked;
    }

    /**
     * localChecked is not among the fields written to the Parcel, so any bean rebuilt from a
     * Parcel starts with it false.
     */
    private boolean localChecked;

    public int getHotFlag() {
        return hotFlag;
    }

    public void setHotFlag(int hotFlag) {
        this.hotFlag = hotFlag;
    }

    private int hotFlag;

    public String getLatestDynamicPublishDate() {
        return latestDynamicPublishDate;
    }

    public void setLatestDynamicPublishDate(String latestDynamicPublishDate) {
        this.latestDynamicPublishDate = latestDynamicPublishDate;
    }

    private String latestDynamicPublishDate;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    private String shareUrl;

    public HuaTiBean() {
        super();
    }

    /**
     * Parcel data carries no field names, only a sequence of typed values, so each read must match
     * the type and position of the matching write. For example, appId is an int followed by
     * catalogId as an int, then commentCount as a long. Reading a long where an int was written,
     * or skipping a field, misaligns every later read.
     */
    protected HuaTiBean(Parcel in) {
        addTime = in.readString();
        addUser = in.readString();
        alias = in.readString();
        appId = in.readInt();
        catalogId = in.readInt();
        commentCount = in.readLong();
        dynamicCount = in.readLong();
        imageCount = in.readLong();
        id = in.readLong();
        img = in.readString();
        memberCount = in.readInt();
        modifyTime = in.readString();
        modifyUser = in.readString();
        name = in.readString();
        orderflag = in.readInt();
        ower = in.readString();
        siteId = in.readInt();
        status = in.readInt();
        summary = in.readString();
        topFlag = in.readInt();
        type = in.readString();
        viewCount = in.readLong();
        loacalChooseType = in.readInt();
        localGroupTypeName = in.readString();
        followFlag = in.readInt();
        shareUrl = in.readString();
        latestDynamicPublishDate = in.readString();
        hotFlag = in.readInt();
    }


    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * 图文数量
     *
     * @return
     */
    public long getImageCount() {
        return imageCount;
    }

    public void setImageCount(long imageCount) {
        this.imageCount = imageCount;
    }

    /**
     * imageCount is declared here, apart from the other fields. Parcel order is set only by the
     * read and write methods, which place it between dynamicCount and id.
     */
    private long imageCount;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public long getDynamicCount() {
        return dynamicCount;
    }

    public void setDynamicCount(long dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderflag() {
        return orderflag;
    }

    public void setOrderflag(int orderflag) {
        this.orderflag = orderflag;
    }

    public String getOwer() {
        return ower;
    }

    public void setOwer(String ower) {
        this.ower = ower;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public int getLoacalChooseType() {
        return loacalChooseType;
    }

    public void setLoacalChooseType(int loacalChooseType) {
        this.loacalChooseType = loacalChooseType;
    }

    private String addTime;
    private String addUser;
    private int appId;
    private String summary;
    private long viewCount;
    private String name;
    private int topFlag;
    private int memberCount;
    private String modifyTime;
    private int status;
    private int catalogId;
    private String alias;

    private String modifyUser;
    private String ower;
    private int orderflag;
    private String type;
    private long commentCount;
    private String img;
    private int siteId;
    private long dynamicCount;
    private long id;
    private String localGroupTypeName;

    public String getLocalGroupTypeName() {
        return localGroupTypeName;
    }

    public void setLocalGroupTypeName(String localGroupTypeName) {
        this.localGroupTypeName = localGroupTypeName;
    }

    /**
     * True only when followFlag is exactly 1; the default 2, 0 and any other value all count as
     * not followed.
     */
    public boolean isFllowed() {

        return followFlag == 1;
    }

    public int getFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(int followFlag) {
        this.followFlag = followFlag;
    }

    /**
     * Starts at 2, so a newly built bean reports isFllowed() false until the flag is set to 1.
     */
    public int followFlag = 2;

    /**
     * A match needs the other object to be a HuaTiBean whose id is nonzero and equal to this id;
     * other fields are ignored. Two beans with id 42 but different names are equal. When the other
     * id is 0 or differs, Object.equals decides, so two beans with id 0 are equal only if they are
     * the same instance.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof HuaTiBean) {
            HuaTiBean groupType = (HuaTiBean) obj;

            if (groupType.getId() != 0 && groupType.getId() == this.id) {
                return true;
            }

        }


        return super.equals(obj);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Writes 28 values in a fixed order that the Parcel constructor and readFromParcel mirror
     * exactly. The local fields loacalChooseType, localGroupTypeName and followFlag travel with
     * the server data, but localChecked does not.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addTime);
        dest.writeString(addUser);
        dest.writeString(alias);
        dest.writeInt(appId);
        dest.writeInt(catalogId);
        dest.writeLong(commentCount);
        dest.writeLong(dynamicCount);
        dest.writeLong(imageCount);
        dest.writeLong(id);
        dest.writeString(img);
        dest.writeInt(memberCount);
        dest.writeString(modifyTime);
        dest.writeString(modifyUser);
        dest.writeString(name);
        dest.writeInt(orderflag);
        dest.writeString(ower);
        dest.writeInt(siteId);
        dest.writeInt(status);
        dest.writeString(summary);
        dest.writeInt(topFlag);
        dest.writeString(type);
        dest.writeLong(viewCount);
        dest.writeInt(loacalChooseType);
        dest.writeString(localGroupTypeName);
        dest.writeInt(followFlag);
        dest.writeString(shareUrl);
        dest.writeString(latestDynamicPublishDate);
        dest.writeInt(hotFlag);
    }

    /**
     * Android uses this static CREATOR to rebuild beans. createFromParcel delegates to the
     * protected constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<HuaTiBean> CREATOR = new Creator<HuaTiBean>() {
        @Override
        public HuaTiBean createFromParcel(Parcel in) {
            return new HuaTiBean(in);
        }

        @Override
        public HuaTiBean[] newArray(int size) {
            return new HuaTiBean[size];
        }
    };

    /**
     * Overwrites this existing instance in place rather than creating a new one. The Parcel must
     * be positioned at the start of data produced by writeToParcel, and reads follow the same
     * order as the constructor.
     */
    public void readFromParcel(Parcel in) {
        addTime = in.readString();
        addUser = in.readString();
        alias = in.readString();
        appId = in.readInt();
        catalogId = in.readInt();
        commentCount = in.readLong();
        dynamicCount = in.readLong();
        imageCount = in.readLong();
        id = in.readLong();
        img = in.readString();
        memberCount = in.readInt();
        modifyTime = in.readString();
        modifyUser = in.readString();
        name = in.readString();
        orderflag = in.readInt();
        ower = in.readString();
        siteId = in.readInt();
        status = in.readInt();
        summary = in.readString();
        topFlag = in.readInt();
        type = in.readString();
        viewCount = in.readLong();
        loacalChooseType = in.readInt();
        localGroupTypeName = in.readString();
        followFlag = in.readInt();
        shareUrl = in.readString();
        latestDynamicPublishDate = in.readString();
        hotFlag = in.readInt();
    }
}
