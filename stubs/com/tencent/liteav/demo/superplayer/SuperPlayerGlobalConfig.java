// Stands in for the Tencent LiteAV SuperPlayer (video player SDK demo): settings shared by all players.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerGlobalConfig {
    /** Told when the back button of the floating player is tapped. */
    public static BackClickListener mBackClickListener;

    public interface BackClickListener {
        void onBackClickListener();
    }
}
