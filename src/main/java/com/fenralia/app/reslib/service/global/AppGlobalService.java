/*
 * Prefetches start-screen media in a background thread and records in the default MMKV what it
 * stored, so the next start can find it. Each start request carries a url and a code. The worker
 * stops the service with its own startId, so a request that arrived later is not cut off by an
 * earlier one finishing.
 */
package com.fenralia.app.reslib.service.global;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.fenralia.app.assembly.common.MD5Encoder;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Keeps the start screen's media ready for the next start: code 1 caches the start picture
 * (SPLASH_IMAGE_URL), code 3 downloads the advert sound to advertAudio/ (ADVERT_AUDIO_MD5_NAME).
 */
public class AppGlobalService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null-checked, so a missing intent ends in the empty-url branch below.
        String url = intent == null ? null : intent.getStringExtra("url");
        int code = intent == null ? 0 : intent.getIntExtra("code", 0);
        if (TextUtils.isEmpty(url)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Network and disk work run on a new thread, because onStartCommand is called on the main
        // thread and must return quickly.
        new Thread(() -> {
            try {
                if (code == 1) {
                    // get() blocks until Glide has the picture in its cache. The key is therefore
                    // written only after the download succeeded, and a failure throws past it.
                    Glide.with(getApplicationContext()).downloadOnly().load(url).submit().get();
                    MMKV.defaultMMKV().putString("SPLASH_IMAGE_URL", url);
                } else if (code == 3) {
                    // The name is the MD5 of the url plus .mp3, so the same url always maps to the
                    // same file and a repeated download overwrites it.
                    String name = MD5Encoder.encode(url) + ".mp3";
                    File dir = new File(Environment.getExternalStorageDirectory(), "advertAudio");
                    if (dir.isDirectory() || dir.mkdirs()) {
                        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(new File(dir, name))) {
                            byte[] buffer = new byte[8192];
                            // read returns -1 at the end of the stream, which ends the loop.
                            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                        }
                        // Recorded only after both streams closed without error.
                        MMKV.defaultMMKV().putString("ADVERT_AUDIO_MD5_NAME", name);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after success and failure alike, because the catch above takes every
            // exception.
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
