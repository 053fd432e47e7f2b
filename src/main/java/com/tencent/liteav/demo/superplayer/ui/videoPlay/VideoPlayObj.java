package com.tencent.liteav.demo.superplayer.ui.videoPlay;

import java.util.ArrayList;
import java.util.List;

/** A video to play: its title, video id, CDN decryption key/iv and its quality lines. */
public class VideoPlayObj implements com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoObj {
    public String title;
    public String vid;
    public String cdn_iv;
    public String cdn_key;
    public List<VideoLineItem> mediaItem = new ArrayList<>();

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getVId() { return vid; }
    public void setVID(String vid) { this.vid = vid; }
    public void setCdn_iv(String cdn_iv) { this.cdn_iv = cdn_iv; }
    public void setCdn_key(String cdn_key) { this.cdn_key = cdn_key; }
    public List<VideoLineItem> getMediaItem() { return mediaItem; }

    @SuppressWarnings("unchecked")
    public void setMediaItem(List<? extends VideoLineItem> mediaItem) { this.mediaItem = (List<VideoLineItem>) mediaItem; }

    /**
     * One quality line: address, quality name, CDN signing (cdnUri, cdnKey) or encryption
     * (cdnEncypt), and for micro-lives the audio stream and the live's state.
     */
    public static class VideoLineItem implements MediaVideoItem {
        public String address;
        public String quality;
        public String cdnEncypt;
        public String cdnKey;
        public String cdnUri;
        public String audioUrl;
        public int microState;

        @Override public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        @Override public String getQuality() { return quality; }
        public void setQuality(String quality) { this.quality = quality; }
        public void setCdnEncypt(String cdnEncypt) { this.cdnEncypt = cdnEncypt; }
        public String getAudioUrl() { return audioUrl; }
        public int getMicroState() { return microState; }
    }
}
