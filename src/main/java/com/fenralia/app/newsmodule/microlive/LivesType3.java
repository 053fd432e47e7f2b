package com.fenralia.app.newsmodule.microlive;

/** A video stream of a live page: its caption, video address and cover picture. */
public class LivesType3 {
    private String content;
    private String videopath;
    private String imagepath;

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getVideopath() { return videopath; }

    public void setVideopath(String videopath) { this.videopath = videopath; }

    public String getImagepath() { return imagepath; }

    public void setImagepath(String imagepath) { this.imagepath = imagepath; }
}
