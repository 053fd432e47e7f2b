/*
 * Application class that stores itself in a static field on creation, runs SDKKitKt.onCreateExt,
 * and forwards termination and configuration changes to AppDoSomething.doSomething when that hook
 * is set. It also supplies the Dagger-injected DispatchingAndroidInjector for activity injection.
 */
package com.fenralia.app.appfactory.dexapplication;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.assembly.app.ExceptionApplication;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import javax.inject.Inject;

/**
 * multiple dex module application
 *
 */

public class MultipleDexApplication extends ExceptionApplication implements HasActivityInjector {
    private static MultipleDexApplication mContext;
    public static long start;
    @Inject
    DispatchingAndroidInjector<Activity> dispatchingAndroidInjector;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;

        SDKKitKt.onCreateExt(this);
    }

    /**
     * Returns null until onCreate has run, because mContext is assigned only there.
     */
    public static MultipleDexApplication getContext(){
        return mContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onTerminate() {
        // The hook is told before super.onTerminate, while on a configuration change it is told
        // after super.
        if (AppDoSomething.doSomething != null) {
            AppDoSomething.doSomething.onTerminate();
        }

        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (AppDoSomething.doSomething != null) {
            AppDoSomething.doSomething.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return dispatchingAndroidInjector;
    }
}
