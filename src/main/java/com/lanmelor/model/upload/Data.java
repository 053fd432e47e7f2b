package com.lanmelor.model.upload;

/** One stored video: its id and the address of the original file. */
public class Data {
    private String videoId;
    private String oriainalVideoUrl;

    public String getVideoId() {
        return videoId;
    }

    public String getOriainalVideoUrl() {
        return oriainalVideoUrl;
    }
}
