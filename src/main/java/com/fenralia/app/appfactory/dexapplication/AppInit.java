/*
 * Start-up helpers for the application. initNormal runs the set-up that waits for the user's
 * consent. It casts AppDoSomething.doSomething to AppDoSomethingImpl, so that instance must
 * already be installed and of that type, or the cast throws. It then calls
 * DataInvokeUtil.initVariable. initImageLoader sets up the shared ImageLoader once.
 * loadServerDefaultLoadingImage uses Glide to fetch the loading picture named in the server config
 * and stores it in AppFactoryGlobalConfig.defaultImageLoadDrawable for later image loads.
 */
package com.fenralia.app.appfactory.dexapplication;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AppInit {

    /** The set-up that waits until the user agreed to the privacy terms. */
    public static void initNormal(Context context) {
        ((AppDoSomethingImpl) AppDoSomething.doSomething).initNormal();
        DataInvokeUtil.initVariable(context);
    }

    public static void initImageLoader(Application app) {
        // The isInited check means a second call leaves the existing configuration in place
        // instead of replacing it.
        if (!ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
    }

    /** When the server's loading picture is an address, fetches it as the placeholder for images. */
    public static void loadServerDefaultLoadingImage(Context context) {
        String url = AppFactoryGlobalConfig.getAppServerConfigInfo(context).loading_img;
        // isNetworkUrl is false for null, empty or non-http(s) values, so those leave
        // defaultImageLoadDrawable unchanged.
        if (!URLUtil.isNetworkUrl(url)) return;
        // The application context keeps the request from being tied to any one activity's
        // lifecycle.
        Glide.with(context.getApplicationContext()).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                AppFactoryGlobalConfig.defaultImageLoadDrawable = resource;
            }

            // Nothing is done on clear, so a drawable already stored in the global field stays
            // there.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
