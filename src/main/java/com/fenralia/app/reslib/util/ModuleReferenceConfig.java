/*
 * Holds fully qualified class names of screens and lists as string constants, plus a static table,
 * moduleRefence, that maps short string codes to those names. Nothing here loads or checks the
 * named classes, so a misspelled name only shows up wherever a caller uses the string. The static
 * initializer fills the table once, when the class is initialized, so any read of moduleRefence
 * sees every entry put below. Several numeric constants are keys of that table rather than class
 * names. Some keys are put twice, and then the later put wins.
 */
package com.fenralia.app.reslib.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so values are read through the class name and an instance holds no state
 * of its own.
 */
public class ModuleReferenceConfig {


	/**
	 * Unlike every other name here this one is not final, so any code may reassign it at runtime
	 * and every later reader sees the new value; it starts equal to LoginBySMSActivity.
	 */
	public static String LoginActivity = "com.fenralia.app.appfactory.activity.sign.LoginBySMSActivity";


	/**
	 * Target of keys "1", "3" and "53" in moduleRefence; key "2" is put with this value first but
	 * is overwritten further down.
	 */
	public static final String NewsListWidthBannerFragment = "com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment";
	public static final String PlayerActivityJX = "com.jiangxi.movie.PlayerActivity";
	/**
	 * Key "23" below is put with a repeated literal of this same string, not with this constant,
	 * so editing one leaves the other unchanged.
	 */
	public static final String MovieFragmentJX = "com.jiangxi.movie.MovieFragmentJX";

	public static final String CMSNewsListWidthBannerFragment = "com.fenralia.app.newsmodule.fragment.newslist.CMSNewsListWidthBannerFragment";
	public static final String TopicListFragment = "com.fenralia.app.newsmodule.fragment.topic.TopicListFragment";
	public static final String MicroLiveListFragment = "com.fenralia.app.newsmodule.fragment.microlive.MicroLiveListFragment";
	/**
	 * A code, not a class name: moduleRefence maps "48" to SDKNavWrapper.
	 */
	public static final String QUESTION_ANSWER = "48";
	/**
	 * No put below uses "27", so moduleRefence.get(MAP) returns null and a caller reading it must
	 * handle that.
	 */
	public static final String MAP = "27";
	public static final String SubPanelActivity = "com.fenralia.app.newsmodule.activity.SubPanelActivity";
	public static final String LiveAlbumListFragment = "com.fenralia.app.newsmodule.fragment.album.LiveAlbumListFragment";

	public static final String TVFragment = "com.fenralia.app.appfactory.fragment.home.TVFragment";
	/**
	 * Stored under key "5"; the constant's name and the class name in its value differ, so trace
	 * usages by the string value, not the name.
	 */
	public static final String VideoListFragment = "com.fenralia.app.newsmodule.fragment.video.vod.VideoNewsListFragment";

	public static final String VideoVodDetailActivity = "com.fenralia.app.newsmodule.activity.VideoVodDetailActivity";

	public static final String GroupPhotoListFragment = "com.fenralia.app.newsmodule.fragment.groupimg.GroupImgNewsListFragment";

	public static final String MoreSettingFragment = "com.fenralia.app.appfactory.fragment.home.MoreSettingFragment";

	public final static String JingHuaListFragment = "com.fenralia.app.newsmodule.fragment.jinghua.JingHuaListFragment";

	public static final String BrokeFragment = "com.fenralia.app.baoliao.BrokeHomeFragment";

	public static final String ActivityList = "com.fenralia.app.newsmodule.fragment.activity.ActivityListFragment";

	public static final String ActivityDetail = "com.fenralia.app.newsmodule.activity.ActivityDetailPage";
	public static final String FollowActivity = "com.fenralia.app.newsmodule.activity.FollowActivity";

	public static final String WebViewActivity = "com.fenralia.app.newsmodule.activity.WebViewPageActivity";
	public static final String AlbumItemDetailFragmentActivity = "com.fenralia.app.newsmodule.activity.AlbumItemDetailFragmentActivity";
	public static final String TopicItemDetailFragmentActivity = "com.fenralia.app.newsmodule.activity.TopicItemDetailFragmentActivity";
	public static final String ImageTextDetailActivity = "com.fenralia.app.newsmodule.activity.ImageTextDetailActivity2";

	public static final String VideoLiveDetailActivity = "com.fenralia.app.newsmodule.activity.VideoLiveDetailActivity";

	public static final String VideoLiveDetailActivity4JiNan = "com.fenralia.app.newsmodule.activity.VideoLiveDetailActivity4JiNan";

	public static final String VodAlbumListFragment = "com.fenralia.app.newsmodule.fragment.album.VodAlbumListFragment";

	public static final String AudioVodNewsListFragment = "com.fenralia.app.newsmodule.fragment.audio.vod.AudioVodNewsListFragment";


	public static final String LoginByPasswordActivity = "com.fenralia.app.appfactory.activity.sign.LoginByPasswordActivity";

public static final String TelNumberBindActivity = "com.fenralia.app.appfactory.activity.sign.TelNumberBindActivity";

	public static final String InvitationCodeActivity = "com.fenralia.app.appfactory.activity.sign.InvitationCodeActivity";

	/**
	 * Same string as LoginActivity's initial value; being final, this one keeps it even if
	 * LoginActivity is reassigned.
	 */
	public static final String LoginBySMSActivity = "com.fenralia.app.appfactory.activity.sign.LoginBySMSActivity";

	public static final String LoginActivityOldCompat = "com.fenralia.app.appfactory.activity.sign.LoginActivityCopy20171102";

	public static final String AudioVodDetailActivity = "com.fenralia.app.newsmodule.activity.AudioVodDetailActivity";
	public static final String PoliticsItemDetailActivity = "com.dralania.activity.PoliticsItemDetailActivity";

	public static final String AudioVodDetailActivityHalf = "com.fenralia.app.newsmodule.activity.AudioVodDetailActivityHalf";
	public static final String AudioLiveDetailActivityHalf = "com.fenralia.app.newsmodule.activity.AudioLiveDetailActivityHalf";
	public static final String AudioLiveDetailActivity = "com.fenralia.app.newsmodule.activity.AudioLiveDetailActivity";
	public static final String GroupPhotoNewsDetailActivity = "com.fenralia.app.newsmodule.activity.GroupPhotoNewsDetailActivity";


	public static final String VideoVodDetail4LangJing = "com.fenralia.app.newsmodule.activity.VideoVodDetail4LangJing";

	public final static String BaoLiaoList = "com.fenralia.app.newsmodule.fragment.baoliao.frag.BaoLiaoListFragment";

	public final static String BaoLiaoDetailActivity = "com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity";


	public static final String MipcaActivityCapture = "com.fenralia.app.cloud.qrcodescan.MipcaActivityCapture";

	public static final String JiShiBangDetialActivity = "com.fenralia.app.appfactory.fragment.jishibang.JsbDetailActivity";
	public static final String JsbContentFragment = "com.fenralia.app.appfactory.fragment.jishibang.JsbContentFragment";
	/**
	 * Key "87" below repeats this literal instead of using the constant.
	 */
	public static final String JsbFragment = "com.fenralia.app.appfactory.fragment.jishibang.JsbFragment2";
	public static final String ReleaseJsbActivity = "com.fenralia.app.appfactory.fragment.jishibang.ReleaseJsbActivity";

	public static final String BaseNewsListFragment = "com.fenralia.app.newsmodule.fragment.BaseNewsListFragment";
	public static final String BigImgRecommendListFragment = "com.fenralia.app.newsmodule.fragment.recommend.BigImgRecommendListFragment";

	/**
	 * Key "75" below repeats this literal instead of using the constant.
	 */
	public static final String SmallVideoGridFragment = "com.fenralia.app.newsmodule.fragment.video.vod.SmallVideoNewsListFragment";
	public final static String VideoVodVRDetailActivity = "com.fenralia.app.newsmodule.activity.VideoVodVRDetailActivity";

	public final static String SearchActivity = "com.fenralia.app.appfactory.activity.search.SearchActivity";

	public final static String QuanZiSearchActivityV2 = "com.fenralia.app.appfactory.activity.search.QuanZiSearchActivityV2";

	public final static String VoiceRecognSearch = "com.fenralia.app.asr.VoiceRecognSearch";

	/**
	 * Key "80" below repeats this literal instead of using the constant.
	 */
	public final static String QUAN_ZI_HOME = "com.fenralia.app.quanzi.QuanZiFragmentV3";


	public final static String MoreInteractActivity = "com.fenralia.app.interact.activity.MoreInteractActivity";
	public static final String DramaListFregment = "com.fenralia.app.newsmodule.fragment.drama.DramaListFregment";
	public static final String DramaPlayActivity = "com.fenralia.app.newsmodule.drama.DramaPlayActivity";

	public static final String ComponentListFragment = "com.fenralia.app.newsmodule.fragment.component.ComponentListFragment";

	public static final String MovieVodDetailActivity = "com.fenralia.app.newsmodule.adaptor.movie.MovieVodDetailActivity";

	public static final String NavigateLinkFragment = "com.fenralia.app.newsmodule.fragment.webview.NavigateLinkFragment";
	public static final String NavigateLiveFragment = "com.fenralia.app.newsmodule.fragment.navlive.NavigateLiveFragment";

	public final static String NewsCategory = "com.fenralia.app.fbnavsk.SecondNav"; //导航分类

	/**
	 * A plain key rather than a class name; it maps to HammerNavigateSub, and lookups must pass
	 * this exact string, case included.
	 */
	public final static String ThirdChildNavigate = "ThirdChildNavigate";
	public final static String YouZanNavigateWebFragment = "com.fenralia.app.newsmodule.fragment.youzan.YouZanNavigateWebFragment";

	/**
	 * Shared target of keys "32", "33", "34", "35", "38" and "48", the values of CircleMain,
	 * Community, HqyLive, MoFang, UAR and QUESTION_ANSWER, so code that receives only the class
	 * name cannot tell which code chose it.
	 */
	public final static String SDKNavWrapper = "com.fenralia.app.appfactory.nav.SDKNavWrapper";

	public final static String MicroLiveDetailActivity = "com.fenralia.app.newsmodule.activity.microlive.x.XMLDetailActivity";
	public final static String MicroLiveDetailActivityX = "com.gardavia.HeBeiXMLDetailActivity";


	/**
	 * These codes are keys only; each maps to SDKNavWrapper below, not to a class of its own.
	 */
	public final static String MoFang = "35";
	public final static String Community = "33";
	public final static String HqyLive = "34";
	public final static String CircleMain = "32";
	public final static String UAR = "38";

	public final static String AreaNewsFragment = "com.dralania.fragment.AreaNewsFragment";
	/**
	 * Key "39" below repeats this literal instead of using the constant.
	 */
	public final static String PoliticsListFragment = "com.dralania.fragment.NewPoliticsListFragment";

	public final static String LanmeLorAttentionListFragment = "com.lanmelor.fragment.LanmeLorAttentionListFragment1";
	public final static String ZiMeiTi2NavType30Style1Fragment = "com.lanmelor.fragment.ZiMeiTi2NavType30Style1Fragment";

	public static final String HammerNavigateSub = "com.fenralia.app.newsmodule.fragment.navigate.HammerNavigateSub";

	public static final String GuanZhu = "com.lanmelor.activity.SubscribeMoreFragment";

	public final static String LanmeLorFragment = "com.lanmelor.fragment.LanmeLorFragment";
	public final static String ShanShiPingActivity = "com.torvarex.project.shanshipin.activity.ShanShiPinMicroLiveActivity";

	public final static String VideoShanShiPingActivity = "com.torvarex.project.shanshipin.activity.ShanShiPinVideoVodHorizontalStyleActivity";
	/**
	 * Key "90" below repeats this literal instead of using the constant.
	 */
	public final static String ZiXunFragment = "com.fenralia.app.appfactory.fragment.zixun.ZixunFragment";

	public final static String OBJECT_POLITICS_NAV = "com.dralania.fragment.NavNeedToAskingPoliticsFragment";
	public final static String NeedToAskingPoliticsFragment = "com.dralania.fragment.NeedToAskingPoliticsFragment";

	public final static String NewUserCenterHomeFragment = "com.fenralia.app.appfactory.fragment.home.NewUserCenterHomeFragment";
	public final static String LiteAvHomeFragment = "com.fenralia.app.newsmodule.fragment.ugc.LiteAvHomeFragment";
	public final static String LiteAvDetailActivity = "com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity";

	public static final String MyImMsgFragment = "com.fenralia.app.msg.MyImMsgFragment";
	public static final String MyMsgNoteFragment = "com.fenralia.app.msg.MyMsgNoteFragment";

	public static final String SearchJsbFragment = "com.fenralia.app.appfactory.fragment.search.SearchJsbFragment";
	public static final String SearchDongTaiFragment = "com.fenralia.app.appfactory.fragment.search.SearchDongTaiFragment";

	/**
	 * Both values are keys below, where the puts use the literals "10001" and "10002" rather than
	 * these constants.
	 */
	public static final String DongTai_Interactive = "10001";
	public static final String DongTai_Service = "10002";

	public static final String BroadCastFragment = "com.fenralia.app.appfactory.fragment.home.BroadcastFragment";
	public static final String EarthquakeMapActivity = "com.fenralia.app.appfactory.earthquake.EarthquakeMapActivity";

	/**
	 * Package-private, so only classes in com.fenralia.app.reslib.util can read it; its value is
	 * the key of JiNanLiveModuleFragmentWrapper's entry.
	 */
	final static String JiNanLiveShowListNav = "10201";
	public final static String JiNanLiveModuleFragmentWrapper = "com.fenralia.app.project.jinanlive.fragment.JiNanLiveModuleFragmentWrapper";


	public final static String ShanShiPinProgramLib = "com.torvarex.project.shanshipin.fragment.ShanShiPinProgramLib";
	/**
	 * Also package-private; the table stores it under key "52", and the class name it holds ends
	 * differently from the constant's own name.
	 */
	final static String ShanShiPinAttentionPublishList = "com.torvarex.project.shanshipin.fragment.ShanShiPinAttentionPlus";

	public static final String LivePlayActivity = "com.torvarex.moudle_live.LivePlayActivity";

	public static final String VirtualPlayer = "com.torvarex.vr.VRDetailActivity";

	/**
	 * Used directly as the key for CebianLan, so changing this value also moves that table entry.
	 */
	public static final String CEBIAN_LANG = "49";

	public static final String CebianLan = "com.fenralia.app.newsmodule.fragment.cebian.CebianFragment";

	public static final String PoliticsMediaNumberTypeListFragment = "com.dralania.fragment.PoliticsMediaNumberTypeListFragment";

	/**
	 * Keys are matched with String.equals, so "02" or " 2" miss the entry for "2" and get returns
	 * null. The reference is final but the HashMap itself can still be changed by any code with
	 * put or remove, and HashMap is unsynchronized, so writes after startup need outside
	 * coordination if other threads read it.
	 */
	public final static Map<String, String> moduleRefence = new HashMap<String, String>();
	static {

		// Order of puts matters only where a key repeats; otherwise entries may appear in any
		// order.
		moduleRefence.put("1", NewsListWidthBannerFragment);
		// The only home of this class name; no constant above holds it.
		moduleRefence.put("45", "com.fenralia.app.newsmodule.fragment.component.ZCEmptyCpt");
		moduleRefence.put("24", CMSNewsListWidthBannerFragment);
		// HashMap.put replaces the value of an existing key, so the later put of "2" wins and
		// get("2") returns JingHuaListFragment, not this.
		moduleRefence.put("2", NewsListWidthBannerFragment);
		moduleRefence.put("42", BaseNewsListFragment);
		moduleRefence.put("3", NewsListWidthBannerFragment);

		// A word key among numeric ones; lookups must pass "more" exactly, in lower case.
		moduleRefence.put("more", MoreSettingFragment);
		moduleRefence.put("4", TopicListFragment);
		moduleRefence.put("6", LiveAlbumListFragment);
		moduleRefence.put("5", VideoListFragment);

		moduleRefence.put("8", GroupPhotoListFragment); //图集新闻
		// Second put for "2"; as the later one, its value is the one kept.
		moduleRefence.put("2", JingHuaListFragment);
		moduleRefence.put("11", BrokeFragment);
		moduleRefence.put("7", ActivityList);
		moduleRefence.put("81", LiteAvHomeFragment);
	// 网页分频道
		moduleRefence.put("9", NavigateLinkFragment);
		// Keys "9" and "18" share one target, so both codes open the same class.
		moduleRefence.put("18", NavigateLinkFragment);

		moduleRefence.put("14", AudioVodNewsListFragment);

		moduleRefence.put("15", ComponentListFragment);// 风格为横滑列表的组件

		moduleRefence.put("16", VodAlbumListFragment);
		// Keys equal DongTai_Service and DongTai_Interactive, written as literals, so changing
		// those constants does not move these entries.
		moduleRefence.put("10002", "com.fenralia.app.project.dongtai.fragment.navigate.DongTaiServiceFragment");
		moduleRefence.put("10001", "com.fenralia.app.project.dongtai.fragment.navigate.DongTaiInteractiveFragment");
		moduleRefence.put("19", BigImgRecommendListFragment);

		// "20" and "42" both resolve to BaseNewsListFragment.
		moduleRefence.put("20", BaseNewsListFragment); // 最新
		moduleRefence.put("21", DramaListFregment);    // 栏目
		// Key equals the package-private JiNanLiveShowListNav, written here as a literal.
		moduleRefence.put("10201", JiNanLiveModuleFragmentWrapper);// 济南电子台直播模块

		// The key is the string "ThirdChildNavigate" itself, the constant's value.
		moduleRefence.put(ThirdChildNavigate, HammerNavigateSub);
		moduleRefence.put("25", YouZanNavigateWebFragment);
		moduleRefence.put("26",MicroLiveListFragment);

		// Repeats MovieFragmentJX's value as a literal.
		moduleRefence.put("23", "com.jiangxi.movie.MovieFragmentJX");

		moduleRefence.put("29", LanmeLorFragment);
		moduleRefence.put("30", LanmeLorAttentionListFragment);

		moduleRefence.put("36", BaoLiaoList);
		// Keys "32" through "38" that resolve to SDKNavWrapper are spread over these puts; "36"
		// and "37" go elsewhere.
		moduleRefence.put("34", SDKNavWrapper);
		moduleRefence.put("35", SDKNavWrapper);

		moduleRefence.put("38", SDKNavWrapper);
		moduleRefence.put("33", SDKNavWrapper);

		moduleRefence.put("32", SDKNavWrapper);
		moduleRefence.put("37", "com.lanmelor.fragment.LanmeLorNewsListFragment");
		moduleRefence.put("13", NewUserCenterHomeFragment);


		// Repeats PoliticsListFragment's value as a literal.
		moduleRefence.put("39", "com.dralania.fragment.NewPoliticsListFragment");

		moduleRefence.put("40", NeedToAskingPoliticsFragment);

		moduleRefence.put("41", PoliticsMediaNumberTypeListFragment);

		// Value is OBJECT_POLITICS_NAV, the nav variant, not NeedToAskingPoliticsFragment stored
		// under "40".
		moduleRefence.put("43", OBJECT_POLITICS_NAV);

		moduleRefence.put("46", "com.zc.ContactsNavFragment");

		// "48" is QUESTION_ANSWER's value.
		moduleRefence.put("48", SDKNavWrapper);

		moduleRefence.put(CEBIAN_LANG, CebianLan);

		// A word key whose value, a V2 class name, exists only here and not among the constants
		// above.
		moduleRefence.put("Politics_Choose_Object", "com.dralania.fragment.PoliticsMediaNumberTypeListFragmentV2");


		moduleRefence.put("50", MyImMsgFragment);
		moduleRefence.put("51", MyMsgNoteFragment);

		// Uses the package-private constant, so the table exposes its value to any caller even
		// though the constant itself cannot be read outside this package.
		moduleRefence.put("52", ShanShiPinAttentionPublishList);

		moduleRefence.put("54", GuanZhu);

		// Repeats NewsListWidthBannerFragment's value as a literal, joining keys "1" and "3".
		moduleRefence.put("53", "com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment");

		moduleRefence.put("57", "com.fenralia.app.newsmodule.fragment.navlive.TxqcLiveNav");
		moduleRefence.put("58", "com.fenralia.app.newsmodule.fragment.videomonitor.VideoMonitorFragment");

		moduleRefence.put("55", "com.torvarex.project.qinghai.fragment.QingHaiLiveStreamFragment");

		moduleRefence.put("56", "com.torvarex.project.yunfu.fragment.SearchOrganizationFragment");


//		小视频模块
		moduleRefence.put("75", "com.fenralia.app.newsmodule.fragment.video.vod.SmallVideoNewsListFragment");

//		圈子
		moduleRefence.put("80", "com.fenralia.app.quanzi.QuanZiFragmentV3");

//		即时帮
		moduleRefence.put("87", "com.fenralia.app.appfactory.fragment.jishibang.JsbFragment2");

		// Last entry put; repeats ZiXunFragment's value as a literal.
		moduleRefence.put("90", "com.fenralia.app.appfactory.fragment.zixun.ZixunFragment");

	}
}
