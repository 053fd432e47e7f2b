/*
 * Downloads an image URL asynchronously with OkHttp into the public Pictures folder. Any message
 * sent to messageHandler shows mSaveMessage as a toast on the main thread.
 */
package com.fenralia.app.newsmodule.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Downloads a picture into the phone's Pictures folder; SaveImgCallback reports the outcome here. */
public class SaveImg {
    @SuppressLint("StaticFieldLeak")
    static Context context;
    static String mSaveMessage;
    static final Handler messageHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (context != null) ToastUtil.show(context, mSaveMessage);
        return true;
    });

    public static void downloadImg(Context ctx, String url) {
        context = ctx.getApplicationContext();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Characters other than letters, digits, underscore and dot become "_". ".../pic-1.png"
        // gives "pic_1.png", while "img?x=1" gives "img_x_1", which lacks a dot and so gets the
        // current time and ".jpg" appended.
        String name = url.substring(url.lastIndexOf('/') + 1).replaceAll("[^\\w.]", "_");
        if (!name.contains(".")) name = name + System.currentTimeMillis() + ".jpg";
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new SaveImgCallback(new File(dir, name)));
    }
}
