package com.torvarex.project.shanshipin.utils.tiktok;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the list of videos queued for preloading, by url and list position. No cache proxy is
 * bundled, so a url always plays from its source address.
 */
public class PreloadManager {
    private static PreloadManager sInstance;
    private final Map<String, Integer> tasks = new LinkedHashMap<>();

    private PreloadManager(Context context) {
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (sInstance == null) sInstance = new PreloadManager(context.getApplicationContext());
        return sInstance;
    }

    public synchronized void addPreloadTask(String rawUrl, int position) {
        if (rawUrl != null && !rawUrl.isEmpty()) tasks.put(rawUrl, position);
    }

    public synchronized void removePreloadTask(String rawUrl) {
        tasks.remove(rawUrl);
    }

    public synchronized void removeAllPreloadTask() {
        tasks.clear();
    }

    public void pausePreload(int position, boolean isReverseScroll) {
    }

    public void resumePreload(int position, boolean isReverseScroll) {
    }

    public String getPlayUrl(String rawUrl) {
        return rawUrl;
    }
}
