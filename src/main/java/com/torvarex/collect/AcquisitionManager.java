// Stands in for the user-behaviour collection (analytics) service: records nothing, lets the callers run.
package com.torvarex.collect;

import android.content.Context;

import com.fenralia.app.user.model.UserInfo;

public class AcquisitionManager {
    private static final AcquisitionManager INSTANCE = new AcquisitionManager();

    public static AcquisitionManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public void readEnter(UserInfo user, String id, String domain, String url, String title, String content) {
    }

    public void readExit(UserInfo user, String id, String domain, String url, String title, String content) {
    }

    public void click(UserInfo user, String id, String domain, String url, String title, String content) {
    }

    public void favor(UserInfo user, String id, String domain, String url, String title, String content) {
    }

    public void share(UserInfo user, String id, String domain, String url, String title, String content, String module) {
    }

    public void playVideo(UserInfo user, String id, String domain, String url, String title, String content, String address) {
    }

    public void collect(UserInfo user, String domain, String url, String title, String content) {
    }
}
