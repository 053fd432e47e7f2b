/*
 * Collects string constants that other code passes around as keys. Callers match on the string
 * values, not the constant names, so changing a value breaks agreement with any code or saved data
 * that still uses the old string. Several values differ in case or spelling from their constant
 * names, and some pairs look alike but are distinct keys.
 */
package com.fenralia.app.reslib.enums

object XKey {

    /**
     * 缓存导航数据
     */
    const val CACHE_CONFIGURATION = "CACHE_CONFIGURATION"

    /**
     * 缓存的其他配置
     */
    const val CACHE_OTHER_CONFIGURATION = "CACHE_OTHER_CONFIGURATION"

    /**
     * 字号设置 key
     */
    const val LIST_TITLE_SIZE_KEY = "LIST_TITLE_SIZE_KEY"
    /**
     * This is a separate key from LIST_TITLE_SIZE_KEY and NEWS_FONT_SIZE; the three are not
     * interchangeable.
     */
    const val CONTENT_SIZE_KEY = "CONTENT_SIZE_KEY"

    const val CONTENT_LIST_MICRO_LIVE = "CONTENT_LIST_MICRO_LIVE"


    //用户是否同意了隐私政策
    const val PRIVACY_POLICY_KEY = "PRIVACY_POLICY_KEY"

    /**
     * 系统广播服务接受到的字符串要打开的app
     * 第一次时倡播
     */
    const val BROADCAST_FIRST_PLAY = "broadcast_open_app_first_play"

    /**倡播app是否第一次进入*/
    const val BROADCAST_FIRST_GUIDE = "broadcast_first_guide"

    /**
     * 静默登录是否重新定位
     */
    const val REFRESH_LOCATION = "REFRESH_LOCATION"

    //app启动缓存的图片地址
    const val CACHE_SPLASH_IMAGE = "CACHE_SPLASH_IMAGE"

    //app 图片启动时间
    const val STARTING_IMG_TIME = "starting_img_time"

    const val CACHE_GUID_IMAGES = "CACHE_GUID_IMAGES"

    //默认搜索位置
    const val SEARCH_DEFAULT_TAB = "search_default_tab"

    //账号设置默认跳过片头
    const val SKIP_OPENING = "skip_opening"

    /*虚拟小说免密借阅*/
    const val USE_SYS_LOCK = "USE_SYS_LOCK"
    /**
     * The value "USE_PSW" differs from the constant name, so always refer to it through the
     * constant.
     */
    const val USER_PSW = "USE_PSW"

    /*标题字号*/
    const val NEWS_FONT_SIZE = "NEWS_FONT_SIZE"
    const val AUDIO_STYLE = "AUDIO_STYLE"
    const val USER_FINGER = "USER_FINGER"
    const val USER_RECOMMEND = "USER_RECOMMEND"

    /*小视频缓存*/
    const val TEMP_SMALL_VIDEO_LIST_DATA = "temp_small_video_list"

    /**
     * This is a distinct key from CACHE_SPLASH_IMAGE and SPLASH_IMAGE_URL, even though all three
     * concern startup images.
     */
    const val START_IMAGE_ARR = "START_IMAGE_ARR"

    /**
     * 判断是否有新的启动图key
     */
    const val START_APP = "START_APP"
    /**
     * BASE_JS_STRING and BASE_JS_STRING_HEAD are separate keys. One is not a prefix lookup of the
     * other.
     */
    const val BASE_JS_STRING = "BASE_JS_STRING"
    const val BASE_JS_STRING_HEAD = "BASE_JS_STRING_HEAD"
    const val WEB_LOAD_IMAGE_MD5_NAME = "WEB_LOAD_IMAGE_MD5_NAME"
    const val WEB_LOAD_IMAGE_URL = "WEB_LOAD_IMAGE_URL"
    const val ADVERT_AUDIO_MD5_NAME = "ADVERT_AUDIO_MD5_NAME"
    const val ADVERT_IMAGE_URL = "ADVERT_IMAGE_URL"
    const val SPLASH_IMAGE_URL = "SPLASH_IMAGE_URL"
    const val ADVERT_AUDIO_URL = "ADVERT_AUDIO_URL"
    const val SET_AUTO_PLAY = "SET_AUTO_PLAY"

    /**
     * 存储权限调用系统权限的第一次时间
     */
    const val PERMISSION_STORAGE_FIRST_TIME = "PERMISSION_STORAGE_FIRST_TIME"

    /**
     * 位置权限调用系统权限的第一次时间
     */
    const val PERMISSION_LOCATION_FIRST_TIME = "PERMISSION_LOCATION_FIRST_TIME"

    /**
     * 相机权限调用系统权限的第一次时间
     */
    const val PERMISSION_CAMERA_FIRST_TIME = "PERMISSION_CAMERA_FIRST_TIME"

    /**
     * This follows the same naming pattern as the permission first-time keys above it.
     */
    const val PERMISSION_RECORD_FIRST_TIME = "PERMISSION_RECORD_FIRST_TIME"

    const val PERMISSION_UGC_FIRST_TIME = "PERMISSION_UGC_FIRST_TIME"

    const val TAG_MUST_USE_SERVER_CONFIG = "TAG_MUST_USE_SERVER_CONFIG"
    const val GUIDE_PAGE_TAG = "GUIDE_PAGE_TAG"

    /**
     * AUTO_PLAY and SET_AUTO_PLAY hold different values, so reading with one and writing with the
     * other will never match.
     */
    const val AUTO_PLAY = "AUTO_PLAY"

}
