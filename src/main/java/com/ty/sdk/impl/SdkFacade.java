/*
 * Process-wide entry point to the SDK: one lazily created instance forwards every ITy call
 * unchanged to an EventTracker built around a DefaultEventSender. It also records a Context, taken
 * from initSDK's Application or from the context given to push. That lets code without its own
 * context, such as JsBridge, still push events. Other classes read enableLog() and enableEncrypt()
 * through getInstance() on each request, so those flags come from the delegate at call time.
 */
package com.ty.sdk.impl;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ty.sdk.bean.UserEventData;
import com.ty.sdk.interfaces.ITy;
import com.ty.sdk.interfaces.PushCallBack;

import java.util.List;
import java.util.Set;

public class SdkFacade implements ITy {

    public ITy delegate;

    /**
     * volatile makes the double-checked creation in getInstance publish a fully constructed object
     * to other threads.
     */
    public static volatile SdkFacade instance;

    public Context context;

    /**
     * The second null check inside the lock keeps two threads that both saw null from creating two
     * instances.
     */
    public static SdkFacade getInstance() {
        if (instance == null) {
            synchronized (SdkFacade.class) {
                if (instance == null) {
                    instance = new SdkFacade();
                }
            }
        }
        return instance;
    }



    /**
     * The delegate is an EventTracker given a new DefaultEventSender; a second SdkFacade built
     * through this public constructor gets its own pair.
     */
    public SdkFacade() {
        DefaultEventSender eventSender = new DefaultEventSender();

        this.delegate = new EventTracker(eventSender);
    }

    /**
     * Returns null until initSDK or push has run.
     */
    public Context getContext(){
        return this.context;
    }


    @Override
    public void checkLocalCache(Context context) {
        this.delegate.checkLocalCache(context);
    }

    @Override
    public void enableEncrypt(boolean enable) {
        delegate.enableEncrypt(enable);
    }

    @Override
    public boolean enableEncrypt() {
        return delegate.enableEncrypt();
    }

    @Override
    public void enableLog(boolean enable) {
        delegate.enableLog(enable);
    }

    @Override
    public boolean enableLog() {
        return delegate.enableLog();
    }

    @Override
    public String getClientId() {
        return delegate.getClientId();
    }

    @Override
    public int getFlushInterval() {
        return delegate.getFlushInterval();
    }

    @Override
    public void ignoreAutoTrackActivity(List<Class<FragmentActivity>> activitiesList) {
        delegate.ignoreAutoTrackActivity(activitiesList);
    }

    @Override
    public void ignoreAutoTrackFragments(List<Class<Fragment>> fragmentsList) {
        delegate.ignoreAutoTrackFragments(fragmentsList);
    }

    @Override
    public void initSDK(Application application, String initUrl, String projectId, String versionName, String clientId) {
        // Both initSDK overloads store the Application before delegating, and a later push
        // replaces it with that caller's application context.
        this.context = application;
        delegate.initSDK(application, initUrl, projectId, versionName, clientId);
    }

    @Override
    public void initSDK(Application application, String initUrl, String projectId, String versionName, String clientId, String dynamicContent) {
        this.context = application;
        delegate.initSDK(application, initUrl, projectId, versionName, clientId, dynamicContent);
    }

    @Override
    public void push(Context context, String env, UserEventData userEventData, PushCallBack pushCallBack) {
        // Storing getApplicationContext() rather than context keeps no Activity referenced; a null
        // context throws here before the delegate is reached.
        this.context = context.getApplicationContext();
        delegate.push(context, env, userEventData, pushCallBack);
    }

    @Override
    public void setAppBack(boolean before) {
        delegate.setAppBack(before);
    }

    @Override
    public void setAppEnter(boolean before) {
        delegate.setAppEnter(before);
    }

    @Override
    public void setFlushStrategyConfig(Set<String> eventType, int limitTrigger, int intervalSeconds) {
        delegate.setFlushStrategyConfig(eventType, limitTrigger, intervalSeconds);
    }

    @Override
    public void setGlobalVariables(Application application, String clientId, Object globalVariables) {
        delegate.setGlobalVariables(application, clientId, globalVariables);
    }

    @Override
    public void setLocation(String latitude, double longitude, double deltaKM) {
        delegate.setLocation(latitude, longitude, deltaKM);
    }

    @Override
    public void setPageView(boolean before) {
        delegate.setPageView(before);
    }

    @Override
    public void setPushStrategy(PushStrategy pushStrategy) {
        delegate.setPushStrategy(pushStrategy);
    }

    @Override
    public void setupWebView(WebView webView) {
        delegate.setupWebView(webView);
    }

    @Override
    public void setupX5WebView(Object webView) {
        delegate.setupX5WebView(webView);
    }
}
