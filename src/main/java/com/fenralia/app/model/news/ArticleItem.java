/*
 * Holds one news article as the app reads it from JSON and passes it between screens. The static
 * parse methods fill an instance through fastjson and keep the raw text and an org.json copy in
 * orginData and orginDataObject. Several setters do more than store a value: setAppCustomParams
 * and setCustomColumn parse embedded JSON into derived objects, setHtmlUrl can rewrite type, and
 * the spider setters fill each other. Parcel transport relies on writeToParcel and the Parcel
 * constructor using the same field order. buildComponent and buildBaoLiaoItem convert the item
 * into other list models, and both share the extendField slot.
 */
package com.fenralia.app.model.news;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.appfactory.cache.UserRecommend;
import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.interfaces.IAppfacMore;
import com.fenralia.app.model.interfaces.ICommentObj;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.spider.SpiderCollection;
import com.lanmelor.details.been.menufragmentlist.IMenuItemList;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻稿件信息类
 */
public class ArticleItem implements Parcelable, Cloneable, IAppfacMore, UserRecommend.KeyWord, ICommentObj, ComponenInterFace, ILanmeLor2ListItemInfo, IMenuItemList {
    //付费
    private String cps_id;
    //跳转的路径
    private String small_procedures_path;
    //跳转的id
    private String small_procedures_id;
    //付费类型
    private String PayType;
    private Long articleId;
    private String commentFlag;
    private String ReferCatalogName;
    //手机端地址
    private String redirectUrl = "aaaaa";

    public String getCps_id() {
        return cps_id;
    }

    public void setCps_id(String cps_id) {
        this.cps_id = cps_id;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    public String getSmall_procedures_id() {
        return small_procedures_id;
    }

    public void setSmall_procedures_id(String small_procedures_id) {
        this.small_procedures_id = small_procedures_id;
    }

    public String getSmall_procedures_path() {
        return small_procedures_path;
    }

    public void setSmall_procedures_path(String small_procedures_path) {
        this.small_procedures_path = small_procedures_path;
    }

    //原始数据
    public String orginData;
    /**
     * org.json form of the same payload that orginData holds as text. Both parse methods set it,
     * and buildBaoLiaoItem serialises it back into a string. It is not parceled, so a copy rebuilt
     * from a Parcel has null here and in orginData.
     */
    public JSONObject orginDataObject;
    private String ReferTarget;
    //价格
    private String price;
    protected String hitCount_format;
    protected String hot_number_format;
    private long virtualHitCount;
    protected String commentCount_format;
    private String android_scheme;
    private String android_download;
    protected String imgPath;
    /**
     * A single slot shared by buildComponent and buildBaoLiaoItem. Each one replaces whatever the
     * slot held unless it already holds that method's own type, so calling one after the other
     * swaps the stored object. It is not parceled.
     */
    public Object extendField;
    public float localPercent;
    //稿件作者id
    private String authorId;

    public String getReferTarget() {
        return ReferTarget;
    }

    // 取逗号分隔的第一个值，为空时返回0
    public Long getReferTargetLong() {
        if (TextUtils.isEmpty(ReferTarget)) {
            return 0l;
        }

        String[] strs1 = ReferTarget.split(",");
        if (strs1.length == 0) {
            return 0l;
        }
        return Long.parseLong(strs1[0]);
    }

    public void setReferTarget(String referTarget) {
        ReferTarget = referTarget;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    //商品goodID
    protected String goodsID;
    /**
     * Copied into the ComponentItem the first time buildComponent runs. Later changes here do not
     * reach a ComponentItem that was already cached.
     */
    public ShowSwitch mShowSwitch;

    public ShowSwitch getmShowSwitch() {
        return mShowSwitch;
    }

    public void setmShowSwitch(ShowSwitch mShowSwitch) {
        this.mShowSwitch = mShowSwitch;
    }

    //点赞数量格式化
    public String favorCount_format;
    public long interactionCount;

    /**
     * 直播类型 0 通知 1直播中 2直播结束 3回顾
     */
    public int liveStatus;

    public int chatRoomOpen;

    private int imageHeight = 0;
    private int imageWidth = 0;

    //直播流地址
    public String playbackUrl;
    public int playbackFlag;
    //直播开始时间
    public String startTime;
    //直播结束时间
    public String endTime;
    //是否推荐
    public boolean isTRec = false;
    private int wiget;
    private String usedId;
    private String usedName;
    //经度
    private String lon;
    //纬度
    private String lat;
    private String address;
    private String userId;
    private String nickName;
    private int userType;
    private String expand;
    private String startDateTime;
    private String endDateTime;
    private String authorAvator;
    //本地编辑
    private boolean localEdit = false;
    private boolean localSelected = false;
    private boolean isFromUsetCenter;
    private long publishTimeStamp = 0;

    //音频url
    public String audioUrl;
    //音视频直播分享摘要
    public String shareSummary;
    //音视频直播分享封面
    public String shareThumbnail;
    public String shareTitle;
    public String shareImage;
    //是否分享
    public int is_share;

    public boolean isCurrentPlay = false;
    public boolean isFromTop = false;
    public String location;
    //音视频时长
    public String duration;
    public String tipImage;
    public String catalogName;
    public String tipVideoAdress;
    public String tipPerson;
    public String mediaInfo;
    private String traceId;
    private boolean isShanShiPinVideoStyle = false;
    private List<ArticleItem> special;
    private long favorCount;
    private String Attribute;
    private String subgroup;
    private String SourceImage;
    private String videoPath;
    //海报
    public Share_poster share_poster;
    //是否显示阅读数
    protected int showreadingcountflag = 1;
    protected int tagsflag = 1;
    private String text_audio_url;
    private int localShareType = 0;

    public String getText_audio_url() {
        return text_audio_url;
    }

    public void setText_audio_url(String text_audio_url) {
        this.text_audio_url = text_audio_url;
    }

    public int getLocalShareType() {
        return localShareType;
    }

    public void setLocalShareType(int localShareType) {
        this.localShareType = localShareType;
    }

    public int getTagsflag() {
        return tagsflag;
    }

    public void setTagsflag(int tagsflag) {
        this.tagsflag = tagsflag;
    }

    public String getAndroid_scheme() {
        return android_scheme;
    }

    public void setAndroid_scheme(String android_scheme) {
        this.android_scheme = android_scheme;
    }

    public String getAndroid_download() {
        return android_download;
    }

    public void setAndroid_download(String android_download) {
        this.android_download = android_download;
    }

    public String getFavorCount_format() {
        return favorCount_format;
    }

    public void setFavorCount_format(String favorCount_format) {
        this.favorCount_format = favorCount_format;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getTipImage() {
        return tipImage;
    }

    public void setTipImage(String tipImage) {
        this.tipImage = tipImage;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    protected CustomColumns customColumns;
    AppCustomMovie movie;
    //微信小程序链接
    protected String wechatUrl;
    /**
     * Parceled as a string list with writeStringList and createStringArrayList, so the copy
     * receives a new ArrayList with the same strings.
     */
    protected List<String> keyword;
    /**
     * The accessors below keep spider and spider_user in step. Setting either one to a non-null
     * value also fills the other if the other is still null.
     */
    protected Spider spider;
    protected Spider spider_user;
    protected int fromComponent;
    //是否有关联新闻
    protected boolean linkNews = true;
    protected long id;
    //关联的目录id
    protected int catalogId;
    protected int cid;
    //类型
    protected int type;
    //标题
    private String title;
    private String shortTitle;
    private String real_title;
    private long supportCount;

    //摘要
    protected String summary;
    //缩略图
    protected String logo;
    protected String icon;
    //点击量 查看数
    protected long hitCount;
    //发稿者(作者)
    protected String ReferName;
    //是否仅显示标题，不显示摘要和logo
    protected boolean onlyTitle = true;
    /**
     * Raw JSON text. Its setter parses out sdkFlag, sdkPara, cmsCustomStyle, movie, liveStatus and
     * zerenbianji, so assign it through setAppCustomParams rather than directly, or those fields
     * go stale.
     */
    protected String AppCustomParams;
    /**
     * Raw JSON text. setCustomColumn derives disclaimer from it.
     */
    protected String customColumn;
    public String share_title;
    public String share_abstract;
    protected String url;
    //内容
    protected String content;
    //评论数量
    private long commentCount;
    //图片、视频、音频
    protected String image, video, vid, videoType, audio, audio_logo, audio_title;

    public String Author;
    public String author;

    private String prop4;
    protected String prop2;
    //父ID
    protected String parentId;
    //列表图片
    protected String listPic;
    //轮播图片
    protected String slidePic;
    protected String htmlUrl;
    protected String publishdate = "";
    /**
     * 是否允许评论  false：0 true：1
     */
    protected String isComment;

    protected int isAdvertisement;
    //弹幕
    protected int isBarrage;
    //支持
    protected int isSupport;
    //文章来源信息
    protected String ReferSourceID;
    /**
     * Written with Parcel.writeValue, so it must be a type Parcel can marshal, such as null, a
     * String, a boxed primitive or a Parcelable. Any other object makes writeToParcel throw.
     */
    protected Object tag;

    protected String video_logo;
    //广告跳转
    public String sdkPara;
    //广告跳转来源
    public String sdkFlag;
    public String avatar;

    public boolean isLinkNews() {
        return linkNews;
    }

    public void setLinkNews(boolean linkNews) {
        this.linkNews = linkNews;
    }

    private String livetype;
    //价格
    private String vip_price;
    private String pay_tips;
    private int is_vip_price;

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getPay_tips() {
        return pay_tips;
    }

    public void setPay_tips(String pay_tips) {
        this.pay_tips = pay_tips;
    }

    /**
     * Only the stored int 1 counts as true. 0, 2 and every other value give false.
     */
    public boolean getIs_vip_price() {
        if (is_vip_price == 1) {
            return true;
        }
        return false;
    }

    public void setIs_vip_price(int is_vip_price) {
        this.is_vip_price = is_vip_price;
    }


    /**
     * Reads the capitalised Author field and returns "" instead of null. The lowercase author
     * field is parceled on its own and never touched here.
     */
    public String getAuthor() {
        if (null == Author) return "";
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    /**
     * Returns the shared static instance that formats as year-month-day in the device's default
     * locale. Every caller gets the same object.
     */
    public static SimpleDateFormat getDateFormat() {
        return DateFormat;
    }

    private int image_counts;

    @Override
    public int getImage_counts() {
        return image_counts;
    }

    @Override
    public void setImage_counts(int image_counts) {
        this.image_counts = image_counts;
    }

    public String getSubgroup() {
        return subgroup;
    }

    public void setSubgroup(String subgroup) {
        this.subgroup = subgroup;
    }

    public String getSourceImage() {
        return SourceImage;
    }

    public void setSourceImage(String sourceImage) {
        SourceImage = sourceImage;
    }

    public List<ArticleItem> getSpecial() {
        return special;
    }

    public void setSpecial(List<ArticleItem> special) {
        this.special = special;
    }


    public String getAttribute() {
        return Attribute;
    }

    public void setAttribute(String attribute) {
        Attribute = attribute;
    }

    @Override
    public String getLivetype() {
        return livetype;
    }

    @Override
    public void setLivetype(String livetype) {
        this.livetype = livetype;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public int getPlaybackFlag() {
        return playbackFlag;
    }

    public void setPlaybackFlag(int playbackFlag) {
        this.playbackFlag = playbackFlag;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }


    public String getShareThumbnail() {
        return shareThumbnail;
    }

    public void setShareThumbnail(String shareThumbnail) {
        this.shareThumbnail = shareThumbnail;
    }

    public String getShareSummary() {
        return shareSummary;
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public String getReferCatalogName() {
        return ReferCatalogName;
    }

    public void setReferCatalogName(String referCatalogName) {
        ReferCatalogName = referCatalogName;
    }

    public String getSecLivePath() {
        return secLivePath;
    }

    public void setSecLivePath(String secLivePath) {
        this.secLivePath = secLivePath;
    }

    public String getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(String commentFlag) {
        this.commentFlag = commentFlag;
    }

    public String getCustomtitle() {
        return customtitle;
    }

    public void setCustomtitle(String customtitle) {
        this.customtitle = customtitle;
    }

    private String secLivePath;
    private String customtitle;//自定义标题

    // spider 与 spider_user 互相补全
    @Override
    public Spider getSpider_user() {
        if (spider != null && spider_user == null) {
            spider_user = spider;
            return spider_user;
        }
        return spider_user;
    }


    /**
     * Passing null clears spider_user only. A non-null value also fills spider, but only when
     * spider is still null, so an existing spider is kept.
     */
    @Override
    public void setSpider_user(Spider spider) {
        if (spider != null && this.spider == null) {
            this.spider = spider;
        }
        this.spider_user = spider;
    }

    public Share_poster getShare_poster() {
        return share_poster;
    }

    public void setShare_poster(Share_poster share_poster) {
        this.share_poster = share_poster;
    }

    public int getShowreadingcountflag() {
        return showreadingcountflag;
    }

    public void setShowreadingcountflag(int showreadingcountflag) {
        this.showreadingcountflag = showreadingcountflag;
    }

    public CustomColumns getCustomColumns() {
        return customColumns;
    }

    public void setCustomColumns(CustomColumns customColumns) {
        this.customColumns = customColumns;
    }

    @Override
    public List<String> getKeyword() {
        return keyword;
    }

    public void setKeyword(List<String> keyword) {
        this.keyword = keyword;
    }

    /**
     * Mirror of getSpider_user. It copies spider_user into spider the first time spider is read
     * while still null.
     */
    public Spider getSpider() {
        if (spider_user != null && spider == null) {
            spider = spider_user;
            return spider;
        }
        return spider;
    }

    /**
     * Mirror of setSpider_user. A non-null argument seeds spider_user only when spider_user is
     * still null, while spider itself is always overwritten, even with null.
     */
    public void setSpider(Spider spider) {
        if (spider != null && this.spider_user == null) {
            this.spider_user = spider;
        }
        this.spider = spider;
    }

    /**
     * Values for liveStatus, in the order the field's doc lists them: notice 0, live 1, ended 2,
     * replay 3.
     */
    public static final int LIVE_STATE_NOTICE = 0;
    public static final int LIVE_STATE_LIVING = 1;
    public static final int LIVE_STATE_END = 2;
    public static final int LIVE_STATE_BACK = 3;
    /**
     * A single static formatter shared by all instances and returned by getDateFormat.
     */
    public static final SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public boolean isCustomTitileFlag;
    public boolean isPlayNow = false;

    public String zerenbianji;

    public long localAudioLiveTime;
    public long localAudioLiveTotalTime;
    private String localProgramJsonStr;
    public long localAudioTime;

    public long localAudioTotalTime;

    //节目id
    public long localAudioProgramId;

    public String desc = "";

    public boolean isLocalLive;
    public boolean isLocalAlreadAppointment;

    public String getTipVideoAdress() {
        return tipVideoAdress;
    }

    public void setTipVideoAdress(String tipVideoAdress) {
        this.tipVideoAdress = tipVideoAdress;
    }

    public String getTipPerson() {
        return tipPerson;
    }

    public void setTipPerson(String tipPerson) {
        this.tipPerson = tipPerson;
    }

    public String getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(String mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public long getFavorCount() {
        return favorCount;
    }

    public void setFavorCount(long favorCount) {
        this.favorCount = favorCount;
    }

    public String getAuthorAvator() {
        return authorAvator;
    }

    public void setAuthorAvator(String authorAvator) {
        this.authorAvator = authorAvator;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public boolean isLocalSelected() {
        return localSelected;
    }

    public void setLocalSelected(boolean localSelected) {
        this.localSelected = localSelected;
    }

    public boolean isLocalEdit() {
        return localEdit;
    }

    public void setLocalEdit(boolean localEdit) {
        this.localEdit = localEdit;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsedName() {
        return usedName;
    }

    public void setUsedName(String usedName) {
        this.usedName = usedName;
    }

    public String getUsedId() {
        return usedId;
    }

    public void setUsedId(String usedId) {
        this.usedId = usedId;
    }

    public int getWiget() {
        return wiget;
    }

    public void setWiget(int wiget) {
        this.wiget = wiget;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public long getPublishTimeStamp() {
        return publishTimeStamp;
    }

    public void setPublishTimeStamp(long publishTimeStamp) {
        this.publishTimeStamp = publishTimeStamp;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getInnerType() {
        return innerType;
    }

    public void setInnerType(int innerType) {
        this.innerType = innerType;
    }

    private int innerType;

    public ArticleItem() {
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one method without doing the same in the other shifts every later
     * read, and the types stop lining up. Fields that neither method handles come back with their
     * declared defaults, for example subgroup, extendField, orginData, special and the image
     * sizes.
     */
    public ArticleItem(Parcel in) {
        id = in.readLong();
        catalogId = in.readInt();
        cid = in.readInt();
        type = in.readInt();
        title = in.readString();
        shortTitle = in.readString();
        real_title = in.readString();
        ReferCatalogName = in.readString();
        logo = in.readString();
        summary = in.readString();
        icon = in.readString();
        fromComponent = in.readInt();
        hitCount = in.readLong();
        ReferName = in.readString();
        linkNews = in.readByte() != 0;
        onlyTitle = in.readByte() != 0;
        // Goes through the parsing setter, so cmsCustomStyle, liveStatus and zerenbianji are
        // rebuilt from the JSON text. The sdkPara, sdkFlag and movie values it sets here are
        // overwritten further down by the values that were parceled directly.
        setAppCustomParams(in.readString());
        customColumn = in.readString();
        share_title = in.readString();
        share_abstract = in.readString();
        url = in.readString();
        content = in.readString();
        commentCount = in.readLong();
        address = in.readString();
        image = in.readString();
        videoType = in.readString();
        vid = in.readString();
        prop4 = in.readString();
        prop2 = in.readString();
        parentId = in.readString();
        listPic = in.readString();
        slidePic = in.readString();
        htmlUrl = in.readString();
        video = in.readString();
        audio = in.readString();
        audio_logo = in.readString();
        audio_title = in.readString();
        publishdate = in.readString();
        isComment = in.readString();
        isAdvertisement = in.readInt();
        isBarrage = in.readInt();
        isSupport = in.readInt();
        supportCount = in.readLong();
        interactionCount = in.readLong();
        ReferSourceID = in.readString();
        // Needs a class loader so that a Parcelable or Serializable stored in tag can be
        // re-created. For strings and boxed primitives it makes no difference.
        tag = in.readValue(ArticleItem.class.getClassLoader());
        video_logo = in.readString();
        sdkPara = in.readString();
        sdkFlag = in.readString();
        Author = in.readString();
        livetype = in.readString();
        avatar = in.readString();
        shareTitle = in.readString();
        shareImage = in.readString();
        is_share = in.readInt();
        // May come back null when the writer had no spider. writeParcelable writes a null marker,
        // and readParcelable turns it back into null.
        spider = in.readParcelable(Spider.class.getClassLoader());
        customColumns = in.readParcelable(CustomColumns.class.getClassLoader());
        // Replaces the AppCustomMovie that setAppCustomParams built above with the parceled one,
        // which can be null. getMovie still never returns null because it creates one on demand.
        movie = in.readParcelable(AppCustomMovie.class.getClassLoader());
        wechatUrl = in.readString();
        keyword = in.createStringArrayList();
        Attribute = in.readString();
        mShowSwitch = in.readParcelable(ShowSwitch.class.getClassLoader());
        redirectUrl = in.readString();
        publishdate_format = in.readString();
        goodsID = in.readString();
        price = in.readString();
        hitCount_format = in.readString();
        hot_number_format = in.readString();
        virtualHitCount = in.readLong();
        commentCount_format = in.readString();
        android_scheme = in.readString();
        android_download = in.readString();
        ReferTarget = in.readString();
        PayType = in.readString();
        cps_id = in.readString();
        author = in.readString();
        tagsflag = in.readInt();
        showreadingcountflag = in.readInt();
        chatRoomOpen = in.readInt();
        // Read directly into the field, bypassing setSpider_user, so the two spider fields come
        // back exactly as written, including one null and one set.
        spider_user = in.readParcelable(Spider.class.getClassLoader());
        text_audio_url = in.readString();
        localShareType = in.readInt();
        location = in.readString();
        duration = in.readString();
        tipImage = in.readString();
        catalogName = in.readString();
        favorCount_format = in.readString();
        tipVideoAdress = in.readString();
        tipPerson = in.readString();
        mediaInfo = in.readString();
        favorCount = in.readLong();
        desc = in.readString();
        authorAvator = in.readString();
        authorId = in.readString();
        localProgramJsonStr = in.readString();
        localAudioProgramId = in.readLong();
    }

    /**
     * Android's required factory. Each element is built with the Parcel constructor above, and
     * newArray only allocates an empty array of the requested size.
     */
    public static final Creator<ArticleItem> CREATOR = new Creator<ArticleItem>() {
        @Override
        public ArticleItem createFromParcel(Parcel in) {
            return new ArticleItem(in);
        }

        @Override
        public ArticleItem[] newArray(int size) {
            return new ArticleItem[size];
        }
    };

    protected String publishdate_format;

    public String getSdkFlag() {
        return sdkFlag;
    }


    public String getSdkPara() {
        return sdkPara;
    }


    public int getFromComponent() {
        return fromComponent;
    }

    public void setFromComponent(int fromComponent) {
        this.fromComponent = fromComponent;
    }


    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getShare_abstract() {
        return share_abstract;
    }

    public void setShare_abstract(String share_abstract) {
        this.share_abstract = share_abstract;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }


    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getWechatUrl() {
        return wechatUrl;
    }

    public void setWechatUrl(String wechatUrl) {
        this.wechatUrl = wechatUrl;
    }

    public String getPublishdate_format() {
        return publishdate_format;
    }

    public void setPublishdate_format(String publishdate_format) {
        this.publishdate_format = publishdate_format;
    }

    public boolean isFromUsetCenter() {
        return isFromUsetCenter;
    }

    public void setFromUsetCenter(boolean fromUsetCenter) {
        isFromUsetCenter = fromUsetCenter;
    }

    public long getInteractionCount() {
        return interactionCount;
    }

    public void setInteractionCount(long interactionCount) {
        this.interactionCount = interactionCount;
    }


    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }


    public String getReferSourceID() {
        return ReferSourceID;
    }

    public void setReferSourceID(String referSourceID) {
        ReferSourceID = referSourceID;
    }


    public int getIsAdvertisement() {
        return isAdvertisement;
    }

    public void setIsAdvertisement(int isAdvertisement) {
        this.isAdvertisement = isAdvertisement;
    }


    public int getIsBarrage() {
        return isBarrage;
    }

    public void setIsBarrage(int isBarrage) {
        this.isBarrage = isBarrage;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    @Override
    public long getSupportCount() {
        return supportCount;
    }

    @Override
    public void setSupportCount(long supportCount) {
        this.supportCount = supportCount;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getTitle() {
        // Never returns null. Null and "" both give "".
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        return title;
    }


    @Override
    public String getRealTile() {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        return title;
    }

    public String getShortTitle() {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        return title;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getReal_title() {
        return real_title;
    }

    public void setReal_title(String real_title) {
        this.real_title = real_title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public String getLogo() {
        return logo;
    }

    public String getVideo_logo() {
        return video_logo;
    }

    public void setVideo_logo(String video_logo) {
        this.video_logo = video_logo;
    }

    @Override
    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public long getCommentCount() {
        return commentCount;
    }

    @Override
    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }


    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public String getProp4() {
        return prop4;
    }

    @Override
    public void setProp4(String prop4) {
        this.prop4 = prop4;
    }

    public String getProp2() {
        return prop2;
    }

    public void setProp2(String prop2) {
        this.prop2 = prop2;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getListPic() {
        return listPic;
    }

    public void setListPic(String listPic) {
        this.listPic = listPic;
    }

    public String getSlidePic() {
        return slidePic;
    }

    public void setSlidePic(String slidePic) {
        this.slidePic = slidePic;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
        // Any value containing the substring "http", including "https", forces type to 100862 and
        // discards the type that was there before. Order matters: a later setType undoes it, and a
        // later setHtmlUrl redoes it.
        if (!TextUtils.isEmpty(htmlUrl) && this.htmlUrl.contains("http")) {
            this.type = 100862;//文章类型
        }
    }

    public String getVideo() {
        // For type 5, a null or empty video is replaced in the field by the empty JSON object
        // "{}". The getter therefore changes state, and callers can parse the result without a
        // null check.
        if (type == 5) {
            if (TextUtils.isEmpty(video)) {
                video = "{}";
            }
        }
        return video;
    }

    public String getAudio() {
        // Same rule as getVideo but for type 11 and audio. Any other type returns audio as stored,
        // which can be null.
        if (type == 11) {
            if (TextUtils.isEmpty(audio)) {
                audio = "{}";
            }
        }
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudio_logo() {
        return audio_logo;
    }

    public void setAudio_logo(String audio_logo) {
        this.audio_logo = audio_logo;
    }

    public String getAudio_title() {
        return audio_title;
    }

    public void setAudio_title(String audio_title) {
        this.audio_title = audio_title;
    }

    public String getPublishdate() {
        // Never null, since null and "" both give "". It is declared "" but can become null
        // through the setter or a Parcel.
        if (TextUtils.isEmpty(publishdate)) {
            return "";
        }
        return publishdate;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }


    public void setVideo(String video) {
        this.video = video;
    }

    public Object getExtendField() {
        return extendField;
    }

    public void setExtendField(Object extendField) {
        this.extendField = extendField;
    }

    public String getIsComment() {
        // Null or empty reads as "0". Any other text is returned unchanged, even values other than
        // "0" and "1".
        if (TextUtils.isEmpty(isComment)) {
            return "0";
        }
        return isComment;
    }

    /**
     * Only the exact string "1" allows comments. For example "0", "true" and " 1" all give false.
     */
    public final boolean canComment() {
        return "1".equals(getIsComment());
    }

    public void setIsComment(String isComment) {
        // Stores "0" for null or empty input, so the field holds a non-null value after any call
        // to this setter.
        if (TextUtils.isEmpty(isComment)) {
            this.isComment = "0";
        } else {
            this.isComment = isComment;
        }
    }


    public String getCommentCount_format() {
        return commentCount_format;
    }

    public void setCommentCount_format(String commentCount_format) {
        this.commentCount_format = commentCount_format;
    }

    public String getHitCount_format() {
        return hitCount_format;
    }

    public String getHot_number_format() {
        return hot_number_format;
    }

    public void setHot_number_format(String hot_number_format) {
        this.hot_number_format = hot_number_format;
    }

    public long getVirtualHitCount() {
        return virtualHitCount;
    }

    public void setVirtualHitCount(long virtualHitCount) {
        this.virtualHitCount = virtualHitCount;
    }

    public void setHitCount_format(String hitCount_format) {
        this.hitCount_format = hitCount_format;
    }

    @Override
    public long getHitCount() {
        return hitCount;
    }

    @Override
    public void setHitCount(long hitCount) {
        this.hitCount = hitCount;
    }

    public String getReferName() {
        return ReferName;
    }

    public void setReferName(String referName) {
        ReferName = referName;
    }

    public boolean isOnlyTitle() {
        return onlyTitle;
    }

    public void setOnlyTitle(boolean onlyTitle) {
        this.onlyTitle = onlyTitle;
    }

    public String getZerenbianji() {
        return zerenbianji;
    }

    public void setZerenbianji(String zerenbianji) {
        this.zerenbianji = zerenbianji;
    }

    public String getCustomColumn() {
        return customColumn;
    }

    // 从自定义字段中解析免责声明
    public void setCustomColumn(String customColumn) {
        // The raw text is stored before parsing starts, so getCustomColumn returns it even when
        // parsing fails.
        this.customColumn = customColumn;
        try {
            JSONObject result = new JSONObject(customColumn);

            JSONObject object = result.optJSONObject("disclaimer");
            // Missing name or value keys become "" rather than null.
            disclaimer = new Disclaimer();
            disclaimer.setName(object.optString("name", ""));
            disclaimer.setValue(object.optString("value", ""));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAppCustomParams() {
        return AppCustomParams;
    }

    // 解析广告参数、自定义样式和影片信息
    public void setAppCustomParams(String appCustomParams) {
        // The raw string is stored first, then parsed. Each parsed section is applied as soon as
        // it is read, so an exception part-way leaves the earlier sections set.
        AppCustomParams = appCustomParams;
        // Null or empty input clears cmsCustomStyle only. sdkFlag, sdkPara, movie and the live
        // fields keep whatever values they had.
        if (TextUtils.isEmpty(AppCustomParams)) {
            this.cmsCustomStyle = null;
        } else {
            try {
                JSONObject result = new JSONObject(AppCustomParams);

                // sdkFlag and sdkPara are replaced only when an "sdkInfo" object is present, and
                // each missing key inside it becomes "".
                JSONObject object = result.optJSONObject("sdkInfo");
                if (object != null) {
                    sdkFlag = object.optString("sdkFlag", "");
                    sdkPara = object.optString("sdkPara", "");
                }
                object = result.optJSONObject("customStyle");
                // A missing customStyle object leaves cmsCustomStyle null, and the movie block
                // below is still read.
                if (object == null) {
                    cmsCustomStyle = null;
                } else {
                    // This local type shadows the field of the same name, so the article's own
                    // type is not changed. A missing key gives 0, which hasCmsCustomStyle treats
                    // as no style.
                    int type = object.optInt("type", 0);
                    JSONArray array = object.optJSONArray("imgPath");
                    cmsCustomStyle = new CMSFieldStyle();
                    cmsCustomStyle.type = type;
                    cmsCustomStyle.imgPath.clear();
                    // The null check sits in the loop condition, so a missing imgPath leaves an
                    // empty list. For {"type":2,"imgPath":["a","b"]}, imgPath becomes ["a","b"]
                    // with type 2.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        cmsCustomStyle.imgPath.add(array.optString(i, ""));
                    }
                }
                // A "movie" object replaces the movie field with a new AppCustomMovie. Without
                // one, the previous movie is kept.
                object = result.optJSONObject("movie");
                if (object != null) {
                    // optInt gives 0 and optString gives "" when the key is missing, so both
                    // fields are overwritten whenever a movie object exists.
                    liveStatus = object.optInt("liveStatus");
                    zerenbianji = object.optString("zerenbianji");

                    movie = new AppCustomMovie();
                    movie.setEnName(object.optString("enName", ""));
                    movie.setMvTime(object.optString("mvTime", ""));
                    movie.setYear(object.optString("year", ""));
                    movie.setAudioplayerImagePath(object.optString("audioplayerImagePath", ""));
                    movie.setShareThumbnail(object.optString("shareThumbnail", ""));
                    movie.setShareTitle(object.optString("shareTitle", ""));
                    movie.setShareSummary(object.optString("shareSummary", ""));
                    movie.setIsStudyContent(object.optString("isStudyContent", "0"));
                    movie.setStartTime(object.optString("startTime", ""));
                }
            } catch (Exception e) {
                // Only cmsCustomStyle is reset here. sdkFlag, sdkPara and any movie data read
                // before the failure stay set.
                cmsCustomStyle = null;
            }
        }
    }

    public AppCustomMovie getMovie() {
        // Lazily creates an empty AppCustomMovie, so callers never receive null and the new object
        // stays in the field.
        if (movie == null) {
            this.movie = new AppCustomMovie();
        }
        return movie;
    }

    public void setMovie(AppCustomMovie movie) {
        // Null is replaced by an empty AppCustomMovie, which keeps the same never-null rule as
        // getMovie.
        if (movie == null) {
            movie = new AppCustomMovie();
        }
        this.movie = movie;
    }

    public CMSFieldStyle getCmsCustomStyle() {
        return cmsCustomStyle;
    }

    public boolean hasCmsCustomStyle() {
        // Re-parses only when no style is cached and the raw params exist. This covers style
        // objects that were set to null or never built, for example on instances filled without
        // the parsing setter.
        if (cmsCustomStyle == null && AppCustomParams != null) {
            if (TextUtils.isEmpty(AppCustomParams)) {
                cmsCustomStyle = null;
            } else {
                try {
                    JSONObject result = new JSONObject(AppCustomParams);
                    // If customStyle is missing, object is null, and the next call throws inside
                    // the try. That leaves cmsCustomStyle null and the method returns false.
                    JSONObject object = result.optJSONObject("customStyle");
                    int type = object.optInt("type", 0);
                    JSONArray array = object.optJSONArray("imgPath");
                    cmsCustomStyle = new CMSFieldStyle();
                    cmsCustomStyle.type = type;
                    cmsCustomStyle.imgPath.clear();
                    for (int i = 0; array != null && i < array.length(); i++) {
                        cmsCustomStyle.imgPath.add(array.optString(i, ""));
                    }

                } catch (Exception e) {
                    cmsCustomStyle = null;
                }
            }
        }

        // True only for a style with a non-zero type. For example type 2 gives true, while type 0
        // or no style gives false.
        return cmsCustomStyle != null && cmsCustomStyle.getType() != 0;
    }

    public void setCmsCustomStyle(CMSFieldStyle cmsCustomStyle) {
        this.cmsCustomStyle = cmsCustomStyle;
    }

    //自定义的样式
    protected CMSFieldStyle cmsCustomStyle;

    public Disclaimer getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(Disclaimer disclaimer) {
        this.disclaimer = disclaimer;
    }

    protected Disclaimer disclaimer;//文稿免责字段

    @Override
    public Object clone() {
        // A shallow copy from Object.clone: lists, the spider, movie, extendField and other
        // referenced objects are shared with the original. If cloning throws, the same instance is
        // returned instead of a copy.
        Object object = null;
        try {
            object = super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            return this;
        }
        return object;
    }

    public static ArticleItem parse(JSONObject object) {
        // Converts the object to text and parses it through the String overload, then replaces
        // orginDataObject with the caller's own instance. Later edits to that JSONObject therefore
        // show up in orginDataObject.
        ArticleItem item = parse("" + object);
        item.orginData="" + object;
        item.orginDataObject = object;
        return item;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Attribute is a comma-separated list, and the check needs an exact, case-sensitive token. For
     * example "video,dubbing" gives true, but "Dubbing" or "dubbing " with a trailing space gives
     * false.
     */
    public boolean isDubbing() {
        boolean result = false;

        if (!TextUtils.isEmpty(Attribute)) {
            String[] attrs = Attribute.split(",");
            if (attrs.length > 0) {
                for (String value : attrs) {
                    if ("dubbing".equals(value)) {
                        result = true;
                        return result;
                    }
                }
            }
        }
        return result;
    }

    public static ArticleItem parse(String object) {
        // fastjson fills the item through its setters, so the parsing setters run during this
        // call: setAppCustomParams, setCustomColumn, setHtmlUrl and setIsComment.
        ArticleItem item = com.alibaba.fastjson.JSONObject.parseObject(object, ArticleItem.class);
        item.orginData = object;
        try {
            // A second, org.json parse of the same text. If it fails, the error is printed and
            // orginDataObject stays null while the item is still returned.
            item.orginDataObject = new JSONObject(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }


    @Override
    public int describeContents() {
        // 0 means the parceled data carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read contract for the Parcel constructor. Keep both lists
        // identical in order and types, and booleans stay encoded as one byte each (1 or 0).
        dest.writeLong(id);
        dest.writeInt(catalogId);
        dest.writeInt(cid);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(shortTitle);
        dest.writeString(real_title);
        dest.writeString(ReferCatalogName);
        dest.writeString(logo);
        dest.writeString(summary);
        dest.writeString(icon);
        dest.writeInt(fromComponent);
        dest.writeLong(hitCount);
        dest.writeString(ReferName);
        dest.writeByte((byte) (linkNews ? 1 : 0));
        dest.writeByte((byte) (onlyTitle ? 1 : 0));
        dest.writeString(AppCustomParams);
        dest.writeString(customColumn);
        dest.writeString(share_title);
        dest.writeString(share_abstract);
        dest.writeString(url);
        dest.writeString(content);
        dest.writeLong(commentCount);
        dest.writeString(address);
        dest.writeString(image);
        dest.writeString(videoType);
        dest.writeString(vid);
        dest.writeString(prop4);
        dest.writeString(prop2);
        dest.writeString(parentId);
        dest.writeString(listPic);
        dest.writeString(slidePic);
        dest.writeString(htmlUrl);
        dest.writeString(video);
        dest.writeString(audio);
        dest.writeString(audio_logo);
        dest.writeString(audio_title);
        dest.writeString(publishdate);
        dest.writeString(isComment);
        dest.writeInt(isAdvertisement);
        dest.writeInt(isBarrage);
        dest.writeInt(isSupport);
        dest.writeLong(supportCount);
        dest.writeLong(interactionCount);
        dest.writeString(ReferSourceID);
        // writeValue records a type tag along with the value, which is why the reader uses
        // readValue with a class loader.
        dest.writeValue(tag);
        dest.writeString(video_logo);
        dest.writeString(sdkPara);
        dest.writeString(sdkFlag);
        dest.writeString(Author);
        dest.writeString(livetype);
        dest.writeString(avatar);
        dest.writeString(shareTitle);
        dest.writeString(shareImage);
        dest.writeInt(is_share);
        dest.writeParcelable(spider, flags);
        dest.writeParcelable(customColumns, flags);
        dest.writeParcelable(movie, flags);
        dest.writeString(wechatUrl);
        dest.writeStringList(keyword);
        dest.writeString(Attribute);
        dest.writeParcelable(mShowSwitch, flags);
        dest.writeString(redirectUrl);
        dest.writeString(publishdate_format);
        dest.writeString(goodsID);
        dest.writeString(price);
        dest.writeString(hitCount_format);
        dest.writeString(hot_number_format);
        dest.writeLong(virtualHitCount);
        dest.writeString(commentCount_format);
        dest.writeString(android_scheme);
        dest.writeString(android_download);
        dest.writeString(ReferTarget);
        dest.writeString(PayType);
        dest.writeString(cps_id);
        dest.writeString(author);
        dest.writeInt(tagsflag);
        dest.writeInt(showreadingcountflag);
        dest.writeInt(chatRoomOpen);
        dest.writeParcelable(spider_user, flags);
        dest.writeString(text_audio_url);
        dest.writeInt(localShareType);
        dest.writeString(location);
        dest.writeString(duration);
        dest.writeString(tipImage);
        dest.writeString(catalogName);
        dest.writeString(favorCount_format);
        dest.writeString(tipVideoAdress);
        dest.writeString(tipPerson);
        dest.writeString(mediaInfo);
        dest.writeLong(favorCount);
        dest.writeString(desc);
        dest.writeString(authorAvator);
        dest.writeString(authorId);
        dest.writeString(localProgramJsonStr);
        dest.writeLong(localAudioProgramId);
    }

    /**
     * Cache for buildComponent. It is not parceled, so a copy rebuilt from a Parcel has null here
     * and parses again.
     */
    ComponentItem componentItem;

    public ComponentItem buildComponent() {
        // Once built, the same ComponentItem is returned on every later call, even if subgroup,
        // extendField or mShowSwitch change afterwards.
        if (componentItem != null) return componentItem;
        ComponentItem componentItem = null;
        // An extendField that already holds a ComponentItem is reused. Anything else, including a
        // BaoNiaoListItem stored there, is replaced by a new ComponentItem.
        if (extendField == null || !(extendField instanceof ComponentItem)) {
            componentItem = new ComponentItem();
            try {
                // String concatenation turns a null subgroup into the text "null", which is not a
                // JSON object. The exception is swallowed, and an unparsed, empty ComponentItem is
                // used.
                JSONObject object = new JSONObject(subgroup + "");
                componentItem.parse(object);
            } catch (Exception e) {
            } finally {
                // Runs on success and on failure, so extendField always ends up holding the new
                // ComponentItem.
                extendField = componentItem;
            }
        } else {
            componentItem = (ComponentItem) extendField;
        }
        // The show switch is copied only on this first build, because later calls return the
        // cached object before reaching this line.
        componentItem.mShowSwitch = mShowSwitch;
        this.componentItem = componentItem;
        return componentItem;
    }

    public BaoNiaoListItem buildBaoLiaoItem() {
        BaoNiaoListItem baoNiaoListItem = null;
        // Nothing is cached in a separate field, so the check on extendField is what prevents a
        // second parse. A ComponentItem left there by buildComponent is replaced, while
        // buildComponent's own cache stays.
        if (!(extendField instanceof BaoNiaoListItem)) {
            baoNiaoListItem = new BaoNiaoListItem();
            try {
                // Parses the text form of the original payload, so it relies on an instance
                // created by parse. If parsing throws, the empty BaoNiaoListItem created above is
                // kept and stored.
                baoNiaoListItem = JSON.parseObject(orginDataObject + "", BaoNiaoListItem.class);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Stores whatever the parse returned, so the next call returns the same object
                // through the else branch.
                extendField = baoNiaoListItem;
            }
        } else {
            baoNiaoListItem = (BaoNiaoListItem) extendField;
        }

        return baoNiaoListItem;
    }

    @Override
    public String getSpiderId() {
        // Uses getSpider_user, so an item with only spider set still yields that spider's user id.
        // As a side effect it also fills spider_user.
        Spider spider = getSpider_user();
        return (spider != null ? spider.getUserId() : null);
    }

    @Override
    public boolean isFollowed() {
        // Reads the field directly instead of calling getSpider_user, so an item whose only spider
        // is in spider gives false until spider_user is filled.
        if (spider_user == null) return false;
        // Follow state comes from a shared status map keyed by user id. Only status 1 counts as
        // followed, and a missing entry counts as not followed.
        Integer status = SpiderCollection.INSTANCE.getStatusMap().get(spider_user.getUserId());
        return status != null && status == 1;
    }

    @Override
    public String getPublishDate_format() {
        return publishdate_format;
    }

    @Override
    public void setPublishDate_format(String publishDate_format) {
        this.publishdate_format = publishDate_format;

    }

    @Override
    public boolean isShanShiPinVideoStyle() {
        return isShanShiPinVideoStyle;
    }

    @Override
    public void setShanShiPinVideoStyle(boolean shanShiPinVideoStyle) {
        isShanShiPinVideoStyle = shanShiPinVideoStyle;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ArticleItem) {
            ArticleItem item = (ArticleItem) obj;
            // Ids are compared only when the other item's id is non-zero. For example ids 7 and 7
            // are equal, while an argument with id 0 falls back to identity, even if this item has
            // an id.
            if (item.getId() != 0) {
                return item.getId() == this.getId();
            }
        }
        return super.equals(obj);
    }

    /**
     * 解析intent获取ArticleItem对象，失败时返回null
     */
    public static ArticleItem praseIntentDataToArticleItem(Intent intent, int defaultType) {
        // Any failure, such as a missing or non-numeric "article_id", makes the method return null
        // instead of a partly filled item.
        ArticleItem articleItem = new ArticleItem();
        String item_id = "";
        try {
            item_id = intent.getStringExtra("article_id");
            int type = intent.getIntExtra("type", defaultType);
            String summary = intent.getStringExtra("summary");
            String title = intent.getStringExtra("title");
            String shortTitle = intent.getStringExtra("shortTitle");
            String url = intent.getStringExtra("url");
            int isAdvertisement = intent.getIntExtra("isAdvertisement", 0);
            int isBarrage = intent.getIntExtra("isBarrage", 0);
            String referSourceID = intent.getStringExtra("ReferSourceID");
            String isComment = intent.getStringExtra("isComment");
            articleItem.setType(type);
            // A null extra becomes the string "null", which Long.valueOf rejects. For example
            // "123" gives id 123, while a missing extra ends in the catch block.
            articleItem.setId(Long.valueOf(item_id + ""));
            articleItem.setSummary(summary);

            articleItem.setTitle(title);
            articleItem.setShortTitle(shortTitle);
            articleItem.setUrl(url);
            articleItem.setIsAdvertisement(isAdvertisement);
            articleItem.setIsBarrage(isBarrage);
            articleItem.setReferSourceID(referSourceID);
            // Passes through the normalising setter, so a missing "isComment" extra is stored as
            // "0".
            articleItem.setIsComment(isComment);
        } catch (Exception e) {
            e.printStackTrace();
            // Even if some setters above already ran, the partly built item is discarded.
            articleItem = null;
        }
        return articleItem;
    }

    public String getLocalProgramJsonStr() {
        return localProgramJsonStr;
    }

    public void setLocalProgramJsonStr(String localProgramJsonStr) {
        this.localProgramJsonStr = localProgramJsonStr;
    }

    public float getLocalPercent() {
        return localPercent;
    }

    public void setLocalPercent(float localPercent) {
        this.localPercent = localPercent;
    }

    public long getLocalAudioProgramId() {
        return localAudioProgramId;
    }

    public void setLocalAudioProgramId(long localAudioProgramId) {
        this.localAudioProgramId = localAudioProgramId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        // Concatenation returns the text "null" when title is null, unlike getTitle, which returns
        // "".
        return title + "";
    }

    @Override
    public ArticleItem getGetArticleItem() {
        return this;
    }
}
