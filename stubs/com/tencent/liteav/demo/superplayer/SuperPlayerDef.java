// Stands in for the Tencent LiteAV SuperPlayer (video player SDK demo): the player's modes and states.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerDef {
    public enum PlayerMode {
        WINDOW, FULLSCREEN, FLOAT
    }

    public enum PlayerState {
        INIT, SETTING_FINISH, LOADING, FIRST_FRAMES, PLAYING, PAUSE, END
    }
}
