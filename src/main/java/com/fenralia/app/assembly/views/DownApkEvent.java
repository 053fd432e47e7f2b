package com.fenralia.app.assembly.views;

/** Posted on EventBus to have the new version's apk downloaded from url. */
public class DownApkEvent {
    public final String url;

    public DownApkEvent(String url) {
        this.url = url;
    }
}
