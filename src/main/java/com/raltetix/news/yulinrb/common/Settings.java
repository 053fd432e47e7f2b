/*
 * Holds the app's shared configuration in static fields: a few mutable screen and storage values,
 * fixed defaults and codes, and a long set of service endpoint addresses. Most endpoints are made
 * by joining one of several base address constants with a path, so editing a base changes every
 * endpoint built from it, but not those that spell the same host out literally. A final String
 * field set from a constant expression is a compile-time constant, and Java copies its value into
 * every class that reads it, so callers must be recompiled to see a changed value. Some endpoint
 * strings end in an open query parameter, a path slash or a brace placeholder, so the variable
 * part is appended or substituted after reading the constant.
 */
package com.raltetix.news.yulinrb.common;

/**
 * Every member is static, so values are read and written through the class name and are shared by
 * every caller in the process; the non-final fields act as process-wide state.
 */
public class Settings {
    /**
     * A compile-time constant, so the compiler may drop branches that test it when it is false;
     * switching it needs a rebuild of the code that reads it.
     */
    public static final boolean DEBUG = true;
    /**
     * Paired with DEFAULT_CITY_CODE below, but the two are separate literals, so changing one does
     * not update the other.
     */
    public static final String DEFAULT_CITY = "榆林";
    public static final String DEFAULT_CITY_CODE = "101110401";
    /**
     * Starts at zero and is not final, so it holds a real value only after some code assigns it;
     * any read before then gets zero.
     */
    public static int DISPLAY_WIDTH = 0;
    public static int DISPLAY_HEIGHT = 0;
    /**
     * Starts at zero like the display size fields, with the same rule that reads before an
     * assignment see zero.
     */
    public static int STATUS_BAR_HEIGHT = 0;

    //CMS前缀
    //正式服务器
        public static final String REQUEST_ORDER_BASEURL = "https://web.newsapp.example/";
    /**
     * Base for the legacy server, including its port. ABOUT_URL, SERVICE_COLUMN_URL and
     * FILE_UPLOAD_URL are built from it, while LOADING_NEWS_URL, COLUMN_NEWS_URL and COLUMNS_URL
     * repeat the same host and port literally and must be edited by hand.
     */
    public static final String BASE_URL = "http://legacy.newsapp.example:9008";
    /**
     * Base for the square service, used by SHOP_COUPON_URL and several comment and coupon
     * endpoints; many square endpoints below repeat this host as a literal instead of joining to
     * it.
     */
    public static final String BASE_SQUARE_URL = "http://square.newsapp.example";
    /**
     * Holds the same text as BASE_SQUARE_URL but is a separate constant, so the two can drift
     * apart if only one is edited.
     */
    public static final String BASE_USERINFO_URL = "http://square.newsapp.example";

    /**
     * Base for user-info endpoints such as ARTICLE_LIST_GET, ARTICLE_TOUCHNEWS_GET and
     * SERVICE_URL; it has no trailing slash, so the paths joined to it start with one.
     */
    public static final String TBASE_USERINFO_URL = "https://ui.newsapp.example";
    public static final String DEFAULT_IMAGE_DOWLOAD_URL = "https://ui.newsapp.example";//默认图片下载地址
    /**
     * Base with no trailing slash, used by most merchant, user, pay and volunteer endpoints below;
     * each of them appends a path that starts with a slash, so SHOP_SEARCH becomes this base
     * followed by /api/Merchant/QueryMerchants.
     */
    public static final String BASE_ORDER_URL = "https://api.newsapp.example";
    /**
     * Storage paths start empty and are not final; joining a file name to one before it is
     * assigned yields just the file name, which is a relative path.
     */
    public static String TEMP_PATH = "";
    public static String CACHE_PATH = "";
    public static String RESERVE_PATH = "";
    public static String APK_SAVE = "";
    public static String DOWNLOAD_PATH = "";
    /**
     * SAVE_SIZE_MIN is below SAVE_SIZE_MAX; both are fixed, and this class gives them no unit.
     */
    public static final int SAVE_SIZE_MIN = 100;
    public static final int SAVE_SIZE_MAX = 200;
    /**
     * Includes the leading dot, so it can be appended straight to a base name with no separator,
     * turning photo into photo.tmp.
     */
    public static final String PICTURE_TEMP_EXTENSION = ".tmp";//图片临时文件扩展名
    //应用代码
    public static final String NID = "8008";
    public static final String RENT_CODE = "8008";
    public static final String YAN_BIAN_RENT_CODE = "8008";
    //一级栏目
    public static final String NEWS_CONTENT_OR_PHOTO_URL = "https://cms.newsapp.example";
    public static final String LOADIMG_URL = "https://cms.newsapp.example";
    //全局
    public static final String MAP_GOOGLE_URL = "http://maps.googleapis.com/maps/api/geocode/json";
    public static final String VERIFICATIONCODE_URL = "http://square.newsapp.example/api/GetCaptcha"; //获取验证码
    public static final String FEEDBACK_URL = "http://square.newsapp.example/api/PostFeedBack";//提交意见反馈
    public static final String FEEDBACK_URL_POST = "http://square.newsapp.example/api/Feedback";
    public static final String LOGOUT_URL = "http://square.newsapp.example/api/LoginOut";  //退出url
    public static final String AUTHORIZED_URL = "http://square.newsapp.example/api/BindAccount"; //第三方绑定

    /**
     * Already carries a format query, so further parameters join with an ampersand rather than a
     * question mark.
     */
    public static final String LOADING_NEWS_URL = "http://legacy.newsapp.example:9008/api/Column?format=xml"; //加载新闻栏目内容
    /**
     * Same text as LOADING_NEWS_URL; the two constants are independent of each other.
     */
    public static final String COLUMN_NEWS_URL = "http://legacy.newsapp.example:9008/api/Column?format=xml";//加载新闻栏目内容
    //评论
    public static final String COUPON_COUNT_URL = "http://square.newsapp.example/api/Merchant/GetEnshrineCountBySalesPromotion";//获取优惠券收藏数量、
    public static final String COUPON_DATA_URL = "http://square.newsapp.example/api/Merchant/GetCoupon";//获取优惠券列表、
    //new
    public static final String SHOP_SEARCH = BASE_ORDER_URL + "/api/Merchant/QueryMerchants";//搜索商户
    public static final String SHOP_NEARBY = BASE_ORDER_URL + "/api/Merchant/QueryMerchants";//附近商户
    /**
     * Ends with a slash, so an id appended directly becomes the last path segment; an id of 5
     * gives a path ending in /Enshrine/5. SHOP_SET_URL has the same text.
     */
    public static final String SHOP_GET_URL = BASE_ORDER_URL + "/api/Merchant/Enshrine/";//获取收藏列表
    public static final String SHOP_SET_URL = BASE_ORDER_URL + "/api/Merchant/Enshrine/";//设置收藏
    public static final String SHOP_COUNT_URL = BASE_ORDER_URL + "/api/Merchant/GetEnshrineCount";//获取收藏数量
    public static final String SHOP_DELETE_LIST_URL = BASE_ORDER_URL + "/api/Merchant/Enshrine/delete";//删除收藏
    public static final String SHOP_PayDetail_URL = BASE_ORDER_URL
            + "/api/Pay/QueryPayOrderPayDetailsByUserID";//我的消费详情列表
    public static final String SHOP_DATA_ITEM_URL = BASE_ORDER_URL + "/api/Merchant/GetMerchantDetail";//获取商户详情
    public static final String SHOP_DATA_URL = BASE_ORDER_URL + "/api/Merchant/GetMerchantsByUser";//根据用户获取商户列表
    /**
     * Joined to BASE_SQUARE_URL rather than BASE_ORDER_URL, so these merchant coupon calls go to
     * the square host while the merchant calls around them go to the order host.
     */
    public static final String SHOP_COUPON_URL = BASE_SQUARE_URL + "/api/Merchant/GetSalesPromotion";//广场商户优惠详情
    /**
     * The trailing slash leaves room for an id appended as a path segment.
     */
    public static final String SHOP_COUPON_GET_URL = BASE_SQUARE_URL + "/api/Merchant/PostCoupon/";//领取优惠券
    public static final String SHOP_PHOTO_LIST_URL = BASE_ORDER_URL + "/api/Merchant/QueryShowImages";//商户相册列表
    /**
     * Already carries a fixed final path segment of 1, while PUBLISH_MYCOMMENT_URL below uses the
     * same path without it.
     */
    public static final String PUBLISH_COMMENTLIST_URL = BASE_SQUARE_URL + "/api/Merchant/GetComments/1";//评论列表

    public static final String PUBLISH_COMMENT_URL = BASE_ORDER_URL + "/api/Merchant/Comment/";//发表评论
    public static final String PUBLISH_MYCOMMENT_URL = BASE_SQUARE_URL + "/api/Merchant/GetComments";//我的评论
    /**
     * Joined to TBASE_USERINFO_URL, unlike the neighbouring comment endpoints, which are built on
     * BASE_SQUARE_URL or BASE_ORDER_URL.
     */
    public static final String COUPON_COMMENT_USER_URL = TBASE_USERINFO_URL + "/api/CommentApi/GetCommentsCountByUser";//我的评论数量新
    public static final String GET_OTHER_MYCOMMENT_URL = TBASE_USERINFO_URL + "/api/CommentApi/GetOtherForMyComment";//我的评论(面向我的留言)新
    public static final String USER_TONS_URL = BASE_SQUARE_URL + "/api/User/GetCheckUid";//是否有小尾巴
    public static final String COUPON_COMMENT_URL = BASE_SQUARE_URL + "/api/Merchant/GetCommentsCount";//获取评论数量
    public static final String COUPON_DELETE_LIST_URL = BASE_SQUARE_URL + "/api/Merchant/CanecelCoupon/";//删除优惠券
    public static final String COUPON_COUNT_LIST_URL = BASE_ORDER_URL + "/api/Pay/QueryUserOrders";//优惠券核算列表
    public static final String SHOP_USER_SALES_COUPON_URL = BASE_SQUARE_URL + "/api/Merchant/GetUserSalesPromotion";//用户领取的抢券商户
    /**
     * Ends with a slash, so an id appended directly forms the final segment;
     * SHOP_USER_SALES_COUPON_URL just above has no trailing slash.
     */
    public static final String SHOP_USER_COUPON_URL = BASE_SQUARE_URL + "/api/Merchant/GetSalesPromotionById/";//用户领取的抢券商户
    //易登号相关
    public static final String DUIHUANG_DETAIL = BASE_ORDER_URL
            + "/api/User/GetOrderDetail";//积分兑换物品详情
    public static final String FEEDBACKS_URL = BASE_ORDER_URL
            + "/api/Device/SaveDetailInfo";//保存设备详细信息
    public static final String INVITERESULT_URL = BASE_ORDER_URL
            + "/api/User/QueryInviteResult";//邀请码结果查询


    //cms
    public static final String SQUARE_COLIMN_URL = "http://square.newsapp.example/api/Classify/GetClassify";//分类列表
    /**
     * Same address as SORTCLAIFY_URL but written out literally, so it does not follow a change to
     * BASE_ORDER_URL.
     */
    public static final String SQUARE_CLASSIFY_GET = "https://api.newsapp.example/api/Classify/QueryClassify";//分类列表
    public static final String SORTCLAIFY_URL = BASE_ORDER_URL + "/api/Classify/QueryClassify";//分类列表
    /**
     * Spells out the address that SORTLISTBY_URL builds from BASE_ORDER_URL;
     * SQUARE_INFO_LIST_URLPP below points to a different host and route.
     */
    public static final String SQUARE_INFO_LIST_URL = "https://api.newsapp.example/api/ClassifiedAds/QueryPage";//信息列表广场
    public static final String SORTLISTBY_URL = BASE_ORDER_URL + "/api/ClassifiedAds/QueryPage";//按分类获取信息列表
    public static final String SQUARE_INFO_LIST_URLPP = "http://square.newsapp.example/api/ClassifiedAds/GetPage";//信息列表广场
    /**
     * Ends with an empty address parameter, so text appended directly becomes its value; no
     * encoding of that text is done here.
     */
    public static final String SQUARE_CITYNAME_URL = "http://square.newsapp.example/api/Region/Get?address=";//获取城市名称
    public static final String SQUARE_SHOP_LIST_URL = BASE_ORDER_URL + "/api/Merchant/QueryMerchants";//商户列表广场
    public static final String INFO_DATA_ITEM_URL = BASE_ORDER_URL + "/api/ClassifiedAds/GetClassifiedDetail";//获取信息详情
    /**
     * Ends with a hyphen, so the share page address is formed by appending an id straight after
     * it; SHOP_SHARE works the same way.
     */
    public static final String INFO_SHARE = "http://share.newsapp.example/ClassifiedAds-view-";//广场app分享
    public static final String SHOP_SHARE = "http://share.newsapp.example/shop-view-";//商户分享
    public static final String SQUARE_CITY_LIST_URL = "http://square.newsapp.example/api/Region/GetAll";//获取城市列表
    /**
     * Built from the literal web host rather than REQUEST_ORDER_BASEURL, which holds that host
     * with a trailing slash; joining the slash-led path to the bare host gives a single slash.
     */
    public static final String SERVICELINK = "https://web.newsapp.example" + "/api/ServiceLinkApi/GetServiceLinkTypeList";//服务链接分类

    //民生商品
    public static final String TAOSHOP_SO=BASE_ORDER_URL +"/api/Merchant/QueryProductsSeach"; //搜索民生
    public static final String TAO_TSMAIL_HLIFE_XCH_URL=BASE_ORDER_URL +"/api/Merchant/GetSujectsDatail"; //专题详情
    //一级栏目
    public static final String VOLUNTEERTYPE = "https://web.newsapp.example" + "/api/Article/Classify?Nid=8008&TypeId=23";
    //cms2.0
    public static final String TODAYINTEGRAL_URL = BASE_ORDER_URL
            + "/api/User/GetUserToDayIntegral";//今日获得易登号
    public static final String IMGSIGN_URL = BASE_ORDER_URL + "/api/User/SignIn";//签到
    //新闻首页资讯列表
    public static final String ARTICLE_LIST_GET = TBASE_USERINFO_URL + "/api/Article/List";//新闻列表
    public static final String NEW_LIST_DATA = "https://web.newsapp.example" + "/api/Article/List";//新闻列表
    /**
     * REQUEST_ORDER_BASEURL already ends with a slash, so a path joined to it here starts with api
     * and no leading slash, which leaves one slash between host and path.
     */
    public static final String SUBJECTLIST_URL = REQUEST_ORDER_BASEURL + "api/Article/SubjectList";//专题列表
    public static final String ARTICLE_TOUCHNEWS_GET = TBASE_USERINFO_URL + "/api/Article/TouchNews";//新闻列表接口调用具体接口参数
    public static final String ARTICLE_CLASSIFY_GET = "https://web.newsapp.example" + "/api/Article/Classify";//分类标题下拉列表列表
    public static final String NEWCOLUMN_URL = "https://web.newsapp.example" + "/api/Article/Classify";//分类标题下拉列表列表
    /**
     * The trailing slash leaves room for an article id appended as the last segment.
     */
    public static final String ARTICLE_DETAIL = REQUEST_ORDER_BASEURL + "api/Article/GetArticle/";//获取详情
    public static final String ARTICLE_COMMENT_POST = REQUEST_ORDER_BASEURL + "api/Article/Comment";//发表评论
    public static final String SUBCOMMENT_NEWURL = "https://web.newsapp.example" + "/api/Article/Comment";//发表评论
    /**
     * Ends with a slash for an appended id; ARTICLE_COMMENTS_COUNT_GET and LATESTCOMMENTAPI_URL
     * share this shape.
     */
    public static final String ARTICLE_COMMENTS_GET = "https://ui.newsapp.example" + "/api/CommentApi/GetComments/";//详情评论
    public static final String LATESTCOMMENTAPI_URL = "https://web.newsapp.example" + "/api/CommentApi/GetCommentList/";//评价列表
    public static final String OPENCOMMENT = "https://web.newsapp.example" + "/api/CommentApi/GetLayarList/";//获取三层评论列表
    public static final String ARTICLE_COMMENTS_COUNT_GET = "https://ui.newsapp.example" + "/api/CommentApi/GetCommentsCount/";//获取文章的评论总数
    public static final String ARTICLE_APPLY = REQUEST_ORDER_BASEURL
            + "/api/Article/ApplyArticle";//投稿
    public static final String REBELLION_HISTORY_LIST = "https://web.newsapp.example"
            + "/api/Article/GetMyApplyList";//我的投稿列表
    public static final String POSTSHARE_URL = REQUEST_ORDER_BASEURL
            + "api/Article/PostShare";//分享接口，获取分享点数
    public static final String ISCOLLECTION_URL = REQUEST_ORDER_BASEURL
            + "api/Article/IsCollection";//获取是否收藏
    public static final String COLLECTION_URL = REQUEST_ORDER_BASEURL
            + "api/Article/PostCollection";//收藏
    /**
     * DELETECOLLECTION_URL and CANCEL_COLLECT hold the same address.
     */
    public static final String DELETECOLLECTION_URL = REQUEST_ORDER_BASEURL
            + "api/Article/DeleteCollection";//删除收藏
    public static final String CANCEL_COLLECT = REQUEST_ORDER_BASEURL
            + "api/Article/DeleteCollection";//收藏
    public static final String PRAISE_URL = REQUEST_ORDER_BASEURL
            + "api/Article/PostArticleZambia";//赞
    /**
     * PERSONAL_URL and USERUPDATE_URL resolve to the same address, one spelled out and one built
     * from BASE_ORDER_URL; only the second follows a change to that base.
     */
    public static final String PERSONAL_URL = "https://api.newsapp.example/api/User/Update";   //我的个人信息跟新用户自己呢个人的昵称
    /**
     * RESIGIST_URL and REGISTER_URL are the same register address under two names.
     */
    public static final String RESIGIST_URL = "https://api.newsapp.example/api/User/Register";   //注册接口
    public static final String REGISTER_URL = "https://api.newsapp.example/api/User/Register";   //注册接口
    public static final String LOGIN_URL = "https://api.newsapp.example/api/Auth/CheckUserPWD"; //登录接口
    public static final String BIND_THIRD_PLATFORM = "https://api.newsapp.example/api/Auth/BindThirdApp"; //绑定第三方账号
    public static final String CHECK_THREE_PLATFORM = "https://api.newsapp.example/api/Auth/CheckAccessToken"; //校验第三方登录令牌
    public static final String RELATE_PHONE_NUMBER = "https://api.newsapp.example/api/Auth/RelatePhoneNumber"; //关联手机号
    public static final String ORDERPAYDETAIL_URL = "https://api.newsapp.example/api/Pay/GetOrderPayDetail";//获取订单详情
    public static final String INTEGRAL_URL = "https://api.newsapp.example/api/User/QueryIntegralCommodity"; //积分商品
    //修改密码时校验手机验证码
    public static final String MDOIFY_GETCHAHGEPASSWORD_URL = "https://api.newsapp.example/api/User/CheckPhoneCode";
    public static final String MDOIFY_CHAHGEPASSWORD_URL = "https://api.newsapp.example/api/User/ChangePassword"; //修改密码
    /**
     * MDOIFY_PASSWORD_URL and UPDATEPASSWORD_URL are identical, while MDOIFY_CHAHGEPASSWORD_URL
     * above names a different route.
     */
    public static final String MDOIFY_PASSWORD_URL = "https://api.newsapp.example/api/User/UpdatePassword"; //修改密码
    public static final String UPDATEPASSWORD_URL = "https://api.newsapp.example/api/User/UpdatePassword"; //修改密码
    public static final String FIND_PASSWORD_URL = "https://api.newsapp.example/api/User/ForgetPassword"; //找回密码
    public static final String REGISTER_REG = "https://api.newsapp.example/api/User/GetRegisterPhoneCode";
    public static final String REGISTER_STEP2 = "https://api.newsapp.example/api/User/CheckPhoneCode";
    //获取 app最后更新时间的栏目
    public static final String LASTUPDATE_URL = "https://web.newsapp.example/api/Article/GetClassifyLastUpdateDate";
    public static final String LASTUPDATE_NEWS_URL = "https://web.newsapp.example" + "/api/Article/GetClassifyLastPostDate";
    public static final String TOUCHNEW_URL = "https://web.newsapp.example/api/Article/TouchNews";
    public static final String TOUCHNEW_URLS = "https://web.newsapp.example/api/Article/TouchNewsList";
    /**
     * Ends with an empty DeviceKey parameter. With NID of 8008 the query reads
     * for=register&Nid=8008&DeviceKey=, so whatever is appended becomes the device key.
     * REGISTER_WITHBIND_H5 differs only in its for value.
     */
    public static final String REGISTER_H5 = BASE_ORDER_URL + "/m/register.html?for=register&Nid=" + Settings.NID + "&DeviceKey=";//注册
    public static final String REGISTER_WITHBIND_H5 = BASE_ORDER_URL + "/m/register.html?for=regwithbind&Nid=" + Settings.NID + "&DeviceKey=";
    //根据Token获取用户信息
    public static final String GET_USER_URL = "https://api.newsapp.example" + "/api/User/GetUserinfoByToken";
    /**
     * Same address as QIANG_CITY_URL below.
     */
    public static final String FIRSTGrabProd_URL = BASE_ORDER_URL + "/api/Merchant/GrabProducts";


    //new2
    public static final String MERCHANTNEW_URL = BASE_ORDER_URL + "/api/Merchant/QueryMerchantsNew";//商家列表
    public static final String NEEDHELP = BASE_ORDER_URL + "/api/VolunteerActivity/GetVolunteerActivityList";//志愿活动列表
    public static final String VCOLLECTION = BASE_ORDER_URL + "/api/VolunteerActivity/GetMyVolunteerActivityList";//我的志愿活动列表
    /**
     * VOLUNTEERDETAILS and VOLUNTEER_DETAIL are identical.
     */
    public static final String VOLUNTEERDETAILS=BASE_ORDER_URL+"/api/VolunteerActivity/GetVolunteerActivityDetail";//志愿服务详情
    public static final String RELEASE=BASE_ORDER_URL+"/api/VolunteerActivity/ApplyPersonNotePublish";//志愿信息发布
    /**
     * Contains literal {Token} and {OrderIdx} markers; they are plain text in the string and have
     * to be replaced with real values before the address is requested.
     */
    public static final String GETORDETDETA_URL = BASE_ORDER_URL + "/api/User/GetOrderDetail?Token={Token}&OrderIdx={OrderIdx}";//积分详情
    public static final String PAPERIDMESS_URL = BASE_ORDER_URL + "/api/Newspaper/GetNewspaperGroup";//报纸版本
    public static final String TIME_STATEMP_URL = BASE_ORDER_URL + "/api/Newspaper/GetUpdateTimeStamp";//报纸数据更新时间戳
    public static final String ENROLMENTDETAILS=BASE_ORDER_URL+"/api/VolunteerActivity/GetApplyPersonDetail";//报名人员详情
    public static final String VOLUNTEREND=BASE_ORDER_URL+"/api/VolunteerActivity/ApplyEndVolunteerActivity";//结束活动（终止）
    public static final String VOLUNTEERSTATU=BASE_ORDER_URL+"/api/VolunteerActivity/GetVolunteerActivityStatus";//用户报名状态
    public static final String VOLUNTEER_DETAIL=BASE_ORDER_URL+"/api/VolunteerActivity/GetVolunteerActivityDetail";//志愿服务详情
    /**
     * The trailing slash leaves room for an appended segment; APPLYBACK_URL and ADDCOMMENT_URL
     * have the same shape.
     */
    public static final String CREATERESS_URL = BASE_ORDER_URL
            + "/api/User/Address/";//创建地址
    public static final String INTEGRALORDER_URL = BASE_ORDER_URL
            + "/api/User/QueryMyIntegralOrders";//积分订单列表
    public static final String APPLYINVITE_URL = BASE_ORDER_URL
            + "/api/User/ApplyInviteCode";//申请邀请码
    public static final String GERINTREGERORDER_URL = BASE_ORDER_URL
            + "/api/User/GenerateIntegralOrders";//生成新的订单
    public static final String ADDMODIFY=BASE_ORDER_URL
            + "/api/VolunteerActivity/ActivityApplyPersonSave";//报名信息提交
    public static final String ORDERID_URL = BASE_ORDER_URL
            + "/api/Pay/GenerateOrders";//订单ID 插入购买信息接口
    public static final String PREPAY_URL = BASE_ORDER_URL
            + "/api/Pay/PrePay";//预支付
    public static final String RES_URL = BASE_ORDER_URL
            + "/api/Pay/GetOrderPayResult";//订单查询 获取结果
    public static final String APPLYBACK_URL = BASE_ORDER_URL
            + "/api/Pay/Order/";//订单接口
    public  static final  String HOTMENSD_URL=BASE_ORDER_URL + "/api/Merchant/GetHotRecommend";//热门商家列表
    public  static final  String DINGDAN_URL=BASE_ORDER_URL + "/api/Merchant/GetSalesPromotionsDetail";//订单列表
    public static final String DITYDETAIL_URL = BASE_ORDER_URL
            + "/api/User/GetIntegralCommodityDetail";//积分兑换物品详情
    public static final String QIANG_CITY_URL=BASE_ORDER_URL+"/api/Merchant/GrabProducts";//抢城列表
    public static final String TAOCITY_URL=BASE_ORDER_URL + "/api/Merchant/Index";//抢城首页地址
    public static final String FEEDBAK_URL_POST=BASE_ORDER_URL+"/api/Feedback/Post";
    public static final String TAOSHLIST_URL=BASE_ORDER_URL+"/api/Merchant/QueryProductsSeach";//搜索首页列表
    public static final String TAOSEACHCITY_URL=BASE_ORDER_URL+"/api/Merchant/SercherHistorys";//搜索历史
    public static final String TAOSHOP_URL = BASE_ORDER_URL + "/api/Merchant/QueryMerchantsNew";//搜索首页列表
    public static final String YINGTAN_LIFE ="https://api.newsapp.example/api/ClassifiedAds/GetLifePepsiHomeList";//首页生活百事
    public static final String YINGTAN_LIFE_CLASSIFY = BASE_ORDER_URL + "/api/Merchant/QueryClassify";//应用后筛选条件获取分类标题接口
    /**
     * QUERY_COMMENTURL, METHOD_CHANTURL and SHANGHU_GET all reach the same route on the same host;
     * the last one spells the host out literally.
     */
    public static final String QUERY_COMMENTURL = BASE_ORDER_URL + "/api/Merchant/QueryComments";//评论接口
    public static final String METHOD_CHANTURL = BASE_ORDER_URL + "/api/Merchant/QueryComments";//评论接口
    /**
     * QUERYCOMMENTOTHER_URL and COMMENTWITHME_URL are identical, each ending with a slash.
     */
    public static final String QUERYCOMMENTOTHER_URL = BASE_ORDER_URL
            + "/api/User/QueryCommentWithMe/";//评论接口
    public static final String COMMENTWITHME_URL = BASE_ORDER_URL
            + "/api/User/QueryCommentWithMe/";//评论接口
    /**
     * GET_MYCOMMENT_URL and MOREPINLUN_URL are identical.
     */
    public static final String GET_MYCOMMENT_URL = BASE_ORDER_URL + "/api/Merchant/QueryCommentsByUser";//我的评论接口
    public static final String COMMENTAPI_URL="https://web.newsapp.example"+ "/api/CommentApi/GetComments/";//回复用户
    public static final String MOREPINLUN_URL = BASE_ORDER_URL + "/api/Merchant/QueryCommentsByUser";//更多评论接口
    public static final String ADDCOMMENT_URL = BASE_ORDER_URL + "/api/Merchant/Comment/";//商户评论
    public static final String QUERYFAVOURITEMWECHANT_URL = BASE_ORDER_URL + "/api/Merchant/QueryFavoriteMerchants";//用户收藏商户列表
    public static final String QUERYFAVITEPRO_URL = BASE_ORDER_URL + "/api/Merchant/QueryFavoriteProduct";//用户收藏商品列表接口
    public static final String QUERYADDRESS_URL = BASE_ORDER_URL + "/api/User/QueryAddress";//用户地址列表接口
    public static final String INTERACTIVE_SUBMIT_UPDATA = "http://square.newsapp.example/api/User/UpdateFact";//互动提交


    public static final String GET_QINIU_TOKEN = "https://web.newsapp.example" + "//api/Article/GetQiniuInfo";

    public static final String SIGNUPPAY_URL = BASE_ORDER_URL + "/api/ActivityPay/PrePay";//报名预支付

    public static final String SIGNUPRES_URL = BASE_ORDER_URL + "/api/ActivityPay/GetOrderPayResult";//查询报名价格生成的订单

    public static final String SIGNUPID_URL = BASE_ORDER_URL + "/api/ActivityPay/GenerateOrders";//报名id

    /**
     * Page addresses rather than API routes; ACTIVITYRULE_URL, USERCOINTASK_URL and USERCOIN_URL
     * end with a slash so a final segment can be appended.
     */
    public static final String ACTIVITYRULE_URL ="https://ui.newsapp.example/Activity/rules/";//点赞规则
    public static final String USERCOINTASK_URL ="https://ui.newsapp.example/Activity/UserCoinDetails/";//点赞任务界面具体列表
    public static final String USERCOLLECTION_URL = "https://web.newsapp.example/api/Article/QueryUserCollections";//个人收藏界面

    /**
     * Ends with a slash, so a path joined to it should start without one.
     */
    public static final String SILDER_BASICURL = "https://vote.newsapp.example/";//点赞界面新topbanner


    public static final String PAYDETAIL_URL = BASE_ORDER_URL + "/api/Pay/GetOrderPayDetail";//获取订单详情

    public static final String CITY_ACTIVITY ="https://vote.newsapp.example/api/CityActivity";//点赞列表接口请求
    public static final String SIGNPOST_URL ="https://vote.newsapp.example/Activity/SignActivityPost";//点赞界面获取点赞
    /**
     * Uses an explicit port on its own host, so no change to a base constant affects it.
     */
    public static final String ACTION_URL ="http://stats.newsapp.example:85/Action";//公共的网络请求接口事件
    public static final String USERCOIN_URL ="https://ui.newsapp.example/Activity/UserNewCoinDetails/";//分享换取点赞数
    //点赞 取得的分享数
    public static final String SILDER_URL= "https://vote.newsapp.example/api/SilderActivity";//热榜列表
    public static final String MYCOLLCTIONACTIVITY_URL = "https://vote.newsapp.example/api/MyColleActivity";//我得收藏
    public static final String PARTACTIVITYP_URL = "https://vote.newsapp.example/api/MyParActivity";//我得参加
    public static final String HOTACTIVITY_URL = "https://vote.newsapp.example/api/HotActivity";//热门列表


    public static final String LINKAPI_URL = "https://web.newsapp.example" + "/api/GovWindowLinkApi/GetGovWindowTypeList";//微信列表
    public static final String APILIST = "https://web.newsapp.example" + "/api/GovWindowLinkApi/GetGovList";//政务列表

    public static final String LINKAPI_URL_GRID =REQUEST_ORDER_BASEURL+ "/api/GovWindowLinkApi/GetClassifyNew";//微信grid
    public static final String LINKAPI_URL_LIST = REQUEST_ORDER_BASEURL + "/api/GovWindowLinkApi/GetServiceAriticleTypeListNew";//微信列表

    /**
     * Joins BASE_URL, /UserData/, NID and /Site.xml, so with NID of 8008 the path ends in
     * /UserData/8008/Site.xml. COLUMNS_URL builds the same shape with Column.xml but spells the
     * host out.
     */
    public static final String ABOUT_URL = BASE_URL + "/UserData/" + Settings.NID + "/Site.xml"; //关于

    /**
     * Places NID in the path and then a JSON=TRUE query, giving /api/Newspaper/Get/8008?JSON=TRUE
     * on the square host.
     */
    public static final String GET_PRO_VER_URL = "http://square.newsapp.example" + "/api/Newspaper/Get/" + Settings.NID + "?JSON=TRUE";//获取报纸版本对应的详细信息

    public static final String COLUMNS_URL = "http://legacy.newsapp.example:9008" + "/UserData/" + Settings.NID + "/Column.xml";//新闻栏目

    public static final String USERCOLLECT_URL = BASE_ORDER_URL + "/api/User/GetUserCollectCount"; //用户收藏数量

    public static final String SERVICE_URL = TBASE_USERINFO_URL + "/api/ServiceLinkApi/GetService";//生活链接

    public static final String SERVICE_COLUMN_URL = BASE_URL + "/api/ServiceColumn?format=xml";//生活栏目
    public static final String USERUPDATE_URL= BASE_ORDER_URL +"/api/User/Update";  //更新用户ID
    public static final String USERAVATAR_URL= BASE_ORDER_URL +"/api/User/UploadUserAvatar";  //用户头像地址
    /**
     * Ends with an empty Id parameter, so a value appended directly becomes the Id.
     */
    public static final String WEATHER_URL = BASE_ORDER_URL
            + "/api/Region/GetWeather?Id=";//全国天气2.0

    /**
     * Carries format=xml like SERVICE_COLUMN_URL, so any extra parameters join with an ampersand.
     */
    public static final String FILE_UPLOAD_URL = BASE_URL + "/api/FileService/FileUpload?format=xml"; //文件上传地址

    public static final String SEARCH_HOT_NEWS = "https://web.newsapp.example" + "/api/Article/GetSearchKeys";
    public static final String SEARCH_ALL_NEWS = "https://web.newsapp.example" + "/api/Article/SearchArticle";
    public static final String ARTICLE_IMAGES = "https://ui.newsapp.example" + "/api/Article/GetArticleForImages";
    public static final String SHANGHU_GET = "https://api.newsapp.example" + "/api/Merchant/QueryComments";//我的商户改版



    //物流网址 去掉分割线
    public static final String YINGTAN_WLWZ_URL = "https://logistics.newsapp.example" + "/mobile?isshowbar=false&PaperGroupID=8008";
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //应用后
    public static final String YINGTAN_MY_ZWH = "https://web.newsapp.example" + "/api/Article/GetMyFollowClassify";

    /**
     * The remove-follow and add-follow routes end with a slash, so an id appended directly forms
     * the last segment.
     */
    public static final String YINGTAN_REMOVE_FOLLOW = "https://web.newsapp.example" + "/api/GovWindowLinkApi/RemoveFollow/";
    public static final String YINGTAN_ADD_FOLLOW = "https://web.newsapp.example" + "/api/GovWindowLinkApi/AddFollow/";
    public static final String YINGTAN_LEADER_LIST = "https://web.newsapp.example" + "/api/Leader/GetLeaderList";
    public static final String YINGTAN_MAIN = "https://web.newsapp.example" + "/api/Article/Index";
    public static final String YINGTAN_ZWH_MORE = "https://web.newsapp.example" + "/api/Article/IndexMore";
    public static final String YINGTAN_SERVICE_HALL = "https://web.newsapp.example" + "/api/ServiceLinkApi/Index";

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //新一代UI
    public static final String YINGTAN_ZWH_CLASSIFY = "https://web.newsapp.example" + "/api/Article/ClassifyDetail";
    public static final String YANBIAN_MY_ZWH = "https://web.newsapp.example" + "/api/Article/YanBianFollowClassify";
    public static final String YANBIAN_NEW_LIST_DATA = "https://web.newsapp.example" + "/api/Article/ListYanBian";
    /**
     * Uses the same host as BASE_ORDER_URL written literally, as YINGTAN_LIFE_SUBMIT and
     * YINGTAN_LIFE also do.
     */
    public static final String YINGTAN_MY_SUBMIT = "https://api.newsapp.example" + "/api/ClassifiedAds/GetMyLifePepsiList";
    /**
     * The only endpoint on port 9005 of the legacy host; BASE_URL uses 9008, so this address is
     * not built from BASE_URL.
     */
    public static final String INTERACTIVE_SUBMIT_WRIGHT = "http://legacy.newsapp.example:9005" + "/api/Mobile/SubmitDraft?format=xml";
    public static final String YINGTAN_LIFE_SUBMIT = "https://api.newsapp.example" + "/api/ClassifiedAds/LifePepsiPost";

}
