// Stands in for the Tencent LiteAV SuperPlayer (video player SDK demo): a video stored in Tencent's cloud, by file id.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerVideoId {
    public String fileId;
}
