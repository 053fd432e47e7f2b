/*
 * Exposes the analytics SDK as a set of static calls, each forwarding to the SdkFacade singleton,
 * apart from getVersion. Setup goes through initSDK with the project, key, channel and server URL.
 * Events are sent through push, and login and logout are push calls with fixed event names. The
 * remaining methods switch automatic tracking of app enter, app back and page views, exclude
 * screens from that tracking, and set flush and push strategies, logging, encryption, location and
 * WebView hooks. All state lives in the facade, so these calls share whatever it holds.
 */
package com.ty.sdk;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ty.sdk.bean.UserEventData;
import com.ty.sdk.impl.SdkFacade;
import com.ty.sdk.interfaces.ITy;
import com.ty.sdk.interfaces.PushCallBack;

import java.util.List;
import java.util.Set;

/**TySDK入口类
 *
 */
public class Ty  {

    public static String getClientId(){
        return SdkFacade.getInstance().getClientId();
    }

    /**获取SDK版本号
     *
     * @return 如 2.1.6
     */
    public static String getVersion(){
        // The version is a fixed literal returned directly, not read from the facade.
        return "2.1.6";
    }

    /**初始化SDK
     * @param context
     * @param projectId
     * @param channelId
     */
    public static void initSDK(Application context, String projectId,String key,String channelId,String serverURL){
        SdkFacade.getInstance().initSDK(context, projectId,key,channelId,serverURL);
    }

    /**
     * 自定义事件上报
     * @param eventName 事件名
     * @param data 事件数据
     * @param callback 回调函数
     */
    public static void push(Context context,String eventName, UserEventData data, PushCallBack callback){
        SdkFacade.getInstance().push(context,eventName, data, callback);
    }

    /**设置文本信息
     * @param key
     * @param value
     */
    public static void setGlobalVariable(Application context,String key,Object value){
        // setGlobalVariable and setGlobalVariables both forward to the same facade method with the
        // same arguments.
        SdkFacade.getInstance().setGlobalVariables(context,key,value);
    }
    public static void setGlobalVariables(Application context,String key,Object value){
        SdkFacade.getInstance().setGlobalVariables(context,key,value);
    }

    /**
     * The event-type set and the two size limits are passed to the facade unchanged, and any range
     * checks happen there.
     */
    public static void setFlushStrategyConfig(Set<String> validEventTypeSet,
                                              int minSpendingSize,
                                              int maxSpendingSize) {
        SdkFacade.getInstance().setFlushStrategyConfig(validEventTypeSet, minSpendingSize, maxSpendingSize);
    }

    //设置网络请求策略
    public static void setPushStrategy(ITy.PushStrategy pushStrategy){
        SdkFacade.getInstance().setPushStrategy(pushStrategy);
    }

    /**退出登录
     * @param context
     */
    public static void logout(Context context){
        // Logout is reported as an app_logout event with no data and no callback.
        SdkFacade.getInstance().push(context,"app_logout",null,null);
    }


    /**登录
     *
     */
    public static void login(Context context){
        // Login is the same as logout, but with the event name app_login.
        SdkFacade.getInstance().push(context,"app_login",null,null);
    }


    /**自动上报 *** 到后台
     * @param autoAppEnter
     */
    public static void enableAutoTrackAppEnter(boolean autoAppEnter){
        SdkFacade.getInstance().setAppEnter(autoAppEnter);
    }

    /**自动上报 *** 退出后台
     * @param autoAppBack
     */
    public static void enableAutoTrackAppBack(boolean autoAppBack){
        SdkFacade.getInstance().setAppBack(autoAppBack);
    }

    /**自动上报 *** 页面
     * @param pageView
     */
    public static void enableAutoTrackPageView(boolean pageView){
        SdkFacade.getInstance().setPageView(pageView);
    }

    /**
     * The list holds activity classes to leave out of automatic tracking.
     */
    public static void ignoreAutoTrackActivity(List<Class<FragmentActivity>> ignores){
        SdkFacade.getInstance().ignoreAutoTrackActivity(ignores);
    }

    public static void ignoreAutoTrackFragments(List<Class<Fragment>> ignores){
        SdkFacade.getInstance().ignoreAutoTrackFragments(ignores);
    }

    public static void enableLog(boolean enableLog){
        SdkFacade.getInstance().enableLog(enableLog);
    }

    public static void enableEncrypt(boolean enable){
        SdkFacade.getInstance().enableEncrypt(enable);
    }

    public static void setLocation(String provider, double lat, double lon) {
        SdkFacade.getInstance().setLocation(provider, lat, lon);
    }

    public static void setUpWebView(WebView webView){
        SdkFacade.getInstance().setupWebView(webView);
    }

    /**
     * The parameter is typed as Object, so any WebView-like object can be passed in without this
     * class depending on its type.
     */
    public static void setUpX5WebView(Object webView) {
        SdkFacade.getInstance().setupX5WebView(webView);
    }
}
