// Stands in for the Tencent LiteAV SuperPlayer (video player SDK demo): one entry of the full-screen player's program list.
package com.tencent.liteav.demo.superplayer.model.entity;

public class ProgramBean {
}
