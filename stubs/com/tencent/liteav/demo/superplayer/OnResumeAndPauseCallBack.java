// Stands in for the Tencent LiteAV SuperPlayer (video player SDK demo): told when the player resumes or pauses.
package com.tencent.liteav.demo.superplayer;

public interface OnResumeAndPauseCallBack {
    void onResumeCallBack();

    void onPauseCallBack();
}
