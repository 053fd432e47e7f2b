/*
 * Holds string constants with the app IDs and keys used for social sharing, analytics and crash
 * reporting.
 */
package com.utils;

public class Keys {

    /**
     * These are static final String literals, so calling classes inline them at compile time and
     * must be rebuilt when a value changes.
     */
    public static final String wbId = "YOUR_WEIBO_APP_ID";//微博
    public static final String wbKey = "YOUR_WEIBO_APP_KEY";

    public static final String wxId = "YOUR_WECHAT_APP_ID";//微信
    public static final String wxKey = "YOUR_WECHAT_APP_KEY";

    public static final String qqId = "YOUR_QQ_APP_ID";//QQ
    public static final String qqKey = "YOUR_QQ_APP_KEY";

    public static final String umengkey = "YOUR_UMENG_APP_KEY";

    public static final String buglyAppId = "YOUR_BUGLY_APP_ID";

}
