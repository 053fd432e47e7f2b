package com.fenralia.app.newsmodule.fragment.baoliao.model.detail;

/** One cell of a tip-off's media grid: a picture, or the poster of its video. */
public class ImageGridItem {
    private String path;
    private boolean video;

    public ImageGridItem(String path, boolean video) {
        this.path = path;
        this.video = video;
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return video;
    }
}
