package com.ty.sdk.interfaces;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ty.sdk.bean.UserEventData;

import java.util.List;
import java.util.Set;

/**
 * Entry point of the tracking SDK. initSDK must run before events are pushed, because it supplies
 * the app ID, key, channel and the receiver URL that events are sent to.
 */
public interface ITy {

    /***
     * 初始化SDK
     * @param application 全局的Application
     * @param appId 项目ID
     * @param appKey 项目Key
     * @param channel 项目渠道
     * @param distinct  项目类型（正式、测试 ）
     * @param receiverUrl 数据接收地址
     */
    void initSDK(Application application, String appId, String appKey, String channel, String distinct, String receiverUrl);

    /**
     * 初始化SDK
     * @param application 全局的Application
     * @param appId 项目ID
     * @param appKey 项目Key
     * @param channel 项目渠道
     * @param receiverUrl 数据接收地址
     */
    void initSDK(Application application, String appId, String appKey, String channel, String receiverUrl);

    /***
     * 获取当前用户的唯一客户端ID
     * @return 客户端ID
     */
    String getClientId();
    /**
     * 设置推送策略
     *
     * @param pushStrategy 推送策略
     */
    void setPushStrategy(PushStrategy pushStrategy);

    /**
     * 设置客户端定位信息
     *
     * @param provider  provider
     * @param latitude  纬度
     * @param longitude 经度
     */
   void setLocation(String provider, double latitude, double longitude);

    /**
     * 设置整个设备的上下文字段属性
     *
     * @param context       上下文
     * @param eventPropName event属性名
     * @param value         属性值
     */
   void setGlobalVariables(Application context, String eventPropName, Object value);
    /**
     * 返回是否开启Log
     *
     * @return log是否可用
     */
    boolean enableLog();

    /**
     * 开启Log
     *
     * @param enableLog log是否可用
     */
    void enableLog(boolean enableLog);

    /**
     * 设置是否开启数据加密提交功能
     *
     * @param enableEncrypt 是否支持数据加密
     */
    void enableEncrypt(boolean enableEncrypt);

    /**
     * 返回是否能够进行数据加密
     *
     * @return 是否支持数据加密
     */
    boolean enableEncrypt();

    /**
     * 传递新的X5WebView对象，在你使用X5WebView的项目中使用
     *
     * @param webView 新的X5WebView对象
     */
    void setupX5WebView(Object webView);

    /**
     * 传递新的webView对象
     *
     * @param webView 新的webView对象
     */
    void setupWebView(WebView webView);
    /**
     * 页面停留打点开关
     *
     * @param pageView 是否进行页面停留打点
     */
    void setPageView(boolean pageView);

    /**
     * 设置 APP 进入后台是否发送时长打点
     *
     * @param appBackgroundEnable 是否发送
     */
    void setAppBack(boolean appBackgroundEnable);

    /**
     * 设置 APP 进入前台是否发送时长打点
     *
     * @param appEnter 是否发送
     */
    void setAppEnter(boolean appEnter);

    /**
     * 添加被忽略的Activity
     *
     * @param activitys 忽略 Activity 列表，不采集 AppViewScreen
     */
    void ignoreAutoTrackActivity(List<Class<FragmentActivity>> activitys);

    /**
     * 添加被忽略的Fragment
     *
     * @param fragments 忽略 Fragment 列表，不采集 AppViewScreen
     */
    void ignoreAutoTrackFragments(List<Class<Fragment>> fragments);

    /**
     * 获取当前客户端flush的周期
     *
     * @return 当前客户端flush的周期
     */
    int getFlushInterval();

    /**
     * 设置触发flush的间隔与数量
     *
     * @param events        触发flush事件的type列表
     * @param flushInterval flush时间间隔
     * @param flushBulkSize 本地缓存触发flush数量
     */
    void setFlushStrategyConfig(Set<String> events, int flushInterval, int flushBulkSize);

    /**
     * 上报事件
     */
    void push(Context context, String eventName, UserEventData userEventData, PushCallBack callback);

    /**
     * 推送策略
     */
    enum PushStrategy {
        /**
         * REAL uploads each event as it happens. CACHE keeps events locally until the flush
         * strategy fires.
         */
        REAL,CACHE
    }

    /**
     * 检查本地缓存
     */
    void checkLocalCache(Context context);
}
