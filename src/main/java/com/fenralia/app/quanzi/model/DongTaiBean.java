/*
 * Holds one post as it comes from the server: mostly plain strings and counters, plus a few flags
 * kept only on the device for a group header, a search keyword and selection in edit mode. Three
 * fields carry JSON text. authorInfo is parsed once into a cached SelfMediaInfoMeta, while
 * videoInfo and imageInfo are parsed into new lists on every call. The object moves between
 * Android components as a Parcelable, so writeToParcel, the Parcel constructor and readFromParcel
 * must handle the same fields in the same order. Two posts compare equal when they share a nonzero
 * id.
 */
package com.fenralia.app.quanzi.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lanmelor.details.been.info.SelfMediaInfoMeta;

import java.util.List;

/**
 * Fields are declared in several scattered blocks. Their declaration order does not matter; only
 * the order inside the three parcel methods must match.
 */
public class DongTaiBean implements Parcelable {

    private  String shareUrl; // 动态分享连接
    /**
     * Stored as an int rather than a boolean, and nothing in this class reads meaning into its
     * values.
     */
    private int praiseFlag; // 是否点赞过
    /**
     * Goes through the parcel as one byte, 1 for true and 0 for false, and is the last value
     * written and read.
     */
    private boolean isVerticalVideo;
    private long shareCount; // 分享次数

    /**
     * Public and also reachable through accessors. It is the first value in the parcel, so any
     * reader must consume this byte before it reads addDate.
     */
    public boolean localGroup = false;  //是否是分组的头部
    /**
     * localKeyWord, localEdit and localSelected are never written to the parcel, so a bean rebuilt
     * from a parcel gets null, false and false for them.
     */
    private String localKeyWord; //本地搜索关键字
    private boolean localEdit = false; //本地编辑选择
    /**
     * Only meaningful together with localEdit, but the bean does not link the two: clearing
     * localEdit leaves localSelected as it was.
     */
    private boolean localSelected = false; //本地编辑选择后，判断某项是否被选中

    public boolean isLocalEdit() {
        return localEdit;
    }

    public void setLocalEdit(boolean localEdit) {
        this.localEdit = localEdit;
    }

    public boolean isLocalSelected() {
        return localSelected;
    }

    public void setLocalSelected(boolean localSelected) {
        this.localSelected = localSelected;
    }

    public String getLocalKeyWord() {
        return localKeyWord;
    }

    public void setLocalKeyWord(String localKeyWord) {
        this.localKeyWord = localKeyWord;
    }

    /**
     * Rebuilds a bean by reading values in exactly the order writeToParcel wrote them. Each read
     * takes the next slot, so adding shareUrl on the write side without adding it here would make
     * praiseFlag read a string slot, and every later field would shift.
     */
    protected DongTaiBean(Parcel in) {
        // Any nonzero byte becomes true.
        localGroup = in.readByte() != 0;
        addDate = in.readString();
        address = in.readString();
        addUser = in.readString();
        logo = in.readString();
        appId = in.readInt();
        audio = in.readString();
        audioInfo = in.readString();
        audioNum = in.readInt();
        authorId = in.readString();
        authorInfo = in.readString();
        catalogId = in.readInt();
        commentCount = in.readLong();
        content = in.readString();
        favorCount = in.readLong();
        hitCount = in.readLong();
        html = in.readString();
        id = in.readLong();
        image = in.readString();
        imageInfo = in.readString();
        imageNum = in.readInt();
        isPublic = in.readInt();
        keyword = in.readString();
        location = in.readString();
        modifyDate = in.readString();
        modifyUser = in.readString();
        orderflag = in.readInt();
        praiseCount = in.readLong();
        publishDate = in.readString();
        siteId = in.readInt();
        summary = in.readString();
        title = in.readString();
        topFlag = in.readInt();
        topicId = in.readLong();
        topicName = in.readString();
        type = in.readString();
        video = in.readString();
        videoInfo = in.readString();
        videoNum = in.readInt();
        virtualHitCount = in.readInt();
        status = in.readInt();
        transcodeStatus= in.readInt();
        // Reads back the parsed author object that writeToParcel stored, so a cached result from
        // getSelfMediaInfoMeta survives the trip. A null that was written comes back as null and
        // is parsed again from authorInfo when needed.
        selfMediaInfoMeta = in.readParcelable(SelfMediaInfoMeta.class.getClassLoader());
        shareUrl = in.readString();
        praiseFlag = in.readInt();
        shareCount = in.readLong();
        isVerticalVideo = in.readByte() !=0;
    }

    public boolean isVerticalVideo() {
        return isVerticalVideo;
    }

    public void setVerticalVideo(boolean verticalVideo) {
        isVerticalVideo = verticalVideo;
    }

    /**
     * The platform uses this to rebuild beans from a parcel. createFromParcel goes through the
     * protected constructor, and newArray returns an array of the requested size with every slot
     * null.
     */
    public static final Creator<DongTaiBean> CREATOR = new Creator<DongTaiBean>() {
        @Override
        public DongTaiBean createFromParcel(Parcel in) {
            return new DongTaiBean(in);
        }

        @Override
        public DongTaiBean[] newArray(int size) {
            return new DongTaiBean[size];
        }
    };

    public long getShareCount() {
        return shareCount;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }

    public int getPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseFlag(int praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getTranscodeStatus() {
        return transcodeStatus;
    }

    public void setTranscodeStatus(int transcodeStatus) {
        this.transcodeStatus = transcodeStatus;
    }

    public boolean isLocalGroup() {
        return localGroup;
    }

    public void setLocalGroup(boolean localGroup) {
        this.localGroup = localGroup;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    private String addDate; // 创建时间
    private String address; // 发布动态的地址
    private String addUser; // 创建用户
    private String logo; // 栏目logo
    private int appId; // 应用ID
    private String audio; // 音频
    private String audioInfo; // 音频列表信息
    private int audioNum; // 音频数量
    private String authorId; // 作者ID
    private String authorInfo; // 作者信息
    private int catalogId; // 自媒体栏目ID
    private long commentCount; // 评论次数
    private String content; // 动态内容
    private long favorCount; // 收藏次数
    private long hitCount; // 点击次数
    private String html; // 动态内容的html代码
    private long id; // 自媒体信息ID
    private String image; // 图片链接
    private String imageInfo; // 自媒体图文信息，为json格式
    private int imageNum; // 该动态中图片的数量
    private int isPublic;
    private String keyword; // 关键词列表
    private String location; // 位置信息
    private String modifyDate; // 修改时间
    private String modifyUser; // 修改用户
    private int orderflag; // 排序
    private long praiseCount; // 点赞次数
    private String publishDate; // 自媒体发布时间
    private int siteId; // 站点ID
    private String summary; // 正文摘要
    private String title; // 正文标题
    private int topFlag; // 置顶标记
    private long topicId; // 话题ID
    private String topicName;// 话题名称
    private String type;
    private String video; // 视频链接
    private String videoInfo; // 视频信息
    private int videoNum; // 该动态中视频的数量
    private int virtualHitCount; // 虚拟点击量
    private int status;
    private int transcodeStatus;

    /**
     * Parses authorInfo with fastjson on the first call and keeps the result, so later calls
     * return the cached object without parsing. It returns null without trying when authorInfo is
     * null or empty. A parse failure is printed and swallowed and leaves the cache null, so the
     * next call tries again. setAuthorInfo does not clear the cache, so a value parsed or set
     * earlier stays in place after authorInfo changes.
     */
    public SelfMediaInfoMeta getSelfMediaInfoMeta(){
        if(selfMediaInfoMeta==null&&!TextUtils.isEmpty(authorInfo)){
            try {
                selfMediaInfoMeta= JSON.parseObject(authorInfo, SelfMediaInfoMeta.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return selfMediaInfoMeta;
    }

    /**
     * Replaces the cached object directly. Once a non-null value is set here, authorInfo is no
     * longer parsed.
     */
    public void setSelfMediaInfoMeta(SelfMediaInfoMeta selfMediaInfoMeta) {
        this.selfMediaInfoMeta = selfMediaInfoMeta;
    }

    /**
     * Goes into the parcel as a whole object instead of being rebuilt from authorInfo on the other
     * side.
     */
    private SelfMediaInfoMeta selfMediaInfoMeta;//转换后的authorInfo

    /**
     * Leaves every number at 0, every string and object at null and every flag at false.
     */
    public DongTaiBean() {
    }

    public String getAddDate() {
        return addDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(String audioInfo) {
        this.audioInfo = audioInfo;
    }

    public int getAudioNum() {
        return audioNum;
    }

    public void setAudioNum(int audioNum) {
        this.audioNum = audioNum;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorInfo() {
        return authorInfo;
    }

    /**
     * Parses videoInfo as a JSON array of DongTaiVideoInfoBean on every call, with no caching.
     * Each call returns a new list, and changes to that list do not reach videoInfo. Returns null
     * when videoInfo is null or empty or when parsing throws, so callers must check for null.
     */
    public List<DongTaiVideoInfoBean> getDongTaiVideoInfoList(){
        if(!TextUtils.isEmpty(videoInfo)){
            try {

                List<DongTaiVideoInfoBean>videoInfoBeans= JSON.parseArray(videoInfo, DongTaiVideoInfoBean.class);
                return videoInfoBeans;
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Follows the same pattern as the video list but reads imageInfo into DongTaiImageInfoBean
     * items. The local variable's name does not change what is parsed.
     */
    public List<DongTaiImageInfoBean> getDongTaiImageInfoList(){
        if(!TextUtils.isEmpty(imageInfo)){
            try {
                List<DongTaiImageInfoBean>videoInfoBeans= JSON.parseArray(imageInfo, DongTaiImageInfoBean.class);
                return videoInfoBeans;
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public void setAuthorInfo(String authorInfo) {
        this.authorInfo = authorInfo;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getFavorCount() {
        return favorCount;
    }

    public void setFavorCount(long favorCount) {
        this.favorCount = favorCount;
    }

    public long getHitCount() {
        return hitCount;
    }

    public void setHitCount(long hitCount) {
        this.hitCount = hitCount;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(String imageInfo) {
        this.imageInfo = imageInfo;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public int getOrderflag() {
        return orderflag;
    }

    public void setOrderflag(int orderflag) {
        this.orderflag = orderflag;
    }

    public long getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(long praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(String videoInfo) {
        this.videoInfo = videoInfo;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public int getVirtualHitCount() {
        return virtualHitCount;
    }

    public void setVirtualHitCount(int virtualHitCount) {
        this.virtualHitCount = virtualHitCount;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only ids: two DongTaiBean objects with the same nonzero id are equal whatever
        // their other fields hold.
        if(obj instanceof DongTaiBean){
            DongTaiBean bean = (DongTaiBean)obj;
            // An id of 0 counts as unset. For example, two new beans that both have id 0 fall
            // through to the identity check below and are equal only if they are the same
            // instance.
            if(bean.getId()!=0&&bean.getId()==getId())
                return true;
        }
        // Uses Object's default equality, which is true only for the same reference.
        return super.equals(obj);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Writes every parcelled field in a fixed order that the Parcel constructor and readFromParcel
     * replay one value at a time.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // localGroup goes first, as the byte 1 or 0.
        dest.writeByte((byte)(localGroup?1:0));
        dest.writeString(addDate);
        dest.writeString(address);
        dest.writeString(addUser);
        dest.writeString(logo);
        dest.writeInt(appId);
        dest.writeString(audio);
        dest.writeString(audioInfo);
        dest.writeInt(audioNum);
        dest.writeString(authorId);
        dest.writeString(authorInfo);
        dest.writeInt(catalogId);
        dest.writeLong(commentCount);
        dest.writeString(content);
        dest.writeLong(favorCount);
        dest.writeLong(hitCount);
        dest.writeString(html);
        dest.writeLong(id);
        dest.writeString(image);
        dest.writeString(imageInfo);
        dest.writeInt(imageNum);
        dest.writeInt(isPublic);
        dest.writeString(keyword);
        dest.writeString(location);
        dest.writeString(modifyDate);
        dest.writeString(modifyUser);
        dest.writeInt(orderflag);
        dest.writeLong(praiseCount);
        dest.writeString(publishDate);
        dest.writeInt(siteId);
        dest.writeString(summary);
        dest.writeString(title);
        dest.writeInt(topFlag);
        dest.writeLong(topicId);
        dest.writeString(topicName);
        dest.writeString(type);
        dest.writeString(video);
        dest.writeString(videoInfo);
        dest.writeInt(videoNum);
        dest.writeInt(virtualHitCount);
        dest.writeInt(status);
        dest.writeInt(transcodeStatus);
        // Passes the caller's flags on to the nested write. SelfMediaInfoMeta must itself be
        // Parcelable for this call to compile.
        dest.writeParcelable(selfMediaInfoMeta,flags);

        // These four come after the author object. Any new field written here needs a matching
        // read at the same position in both the constructor and readFromParcel.
        dest.writeString(shareUrl); // 动态分享连接
        dest.writeInt(praiseFlag); // 是否点赞过
        dest.writeLong(shareCount); // 分享次数
        dest.writeByte((byte)(isVerticalVideo?1:0));

    }

    /**
     * Refills an existing bean from a parcel in the same order the constructor uses. It overwrites
     * every parcelled field, including the cached author object, and leaves localKeyWord,
     * localEdit and localSelected untouched.
     */
    public void readFromParcel(Parcel source){
        localGroup = source.readByte()!=0;
        addDate=source.readString();
        address=source.readString();
        addUser=source.readString();
        logo=source.readString();
        appId=source.readInt();
        audio=source.readString();
        audioInfo=source.readString();
        audioNum=source.readInt();
        authorId=source.readString();
        authorInfo=source.readString();
        catalogId=source.readInt();
        commentCount=source.readLong();
        content=source.readString();
        favorCount=source.readLong();
        hitCount=source.readLong();
        html=source.readString();
        id=source.readLong();
        image=source.readString();
        imageInfo=source.readString();
        imageNum=source.readInt();
        isPublic=source.readInt();
        keyword=source.readString();
        location=source.readString();
        modifyDate=source.readString();
        modifyUser=source.readString();
        orderflag=source.readInt();
        praiseCount=source.readLong();
        publishDate=source.readString();
        siteId=source.readInt();
        summary=source.readString();
        title=source.readString();
        topFlag=source.readInt();
        topicId=source.readLong();
        topicName=source.readString();
        type=source.readString();
        video=source.readString();
        videoInfo=source.readString();
        videoNum=source.readInt();
        virtualHitCount=source.readInt();
        status=source.readInt();
        transcodeStatus= source.readInt();
        // Replaces the cached parse, so a null read here makes getSelfMediaInfoMeta parse
        // authorInfo again on its next call.
        selfMediaInfoMeta= source.readParcelable(SelfMediaInfoMeta.class.getClassLoader());

        shareUrl=source.readString(); // 动态分享连接
        praiseFlag=source.readInt(); // 是否点赞过
        shareCount=source.readLong(); // 分享次数
        isVerticalVideo = source.readByte() != 0;
    }
}
