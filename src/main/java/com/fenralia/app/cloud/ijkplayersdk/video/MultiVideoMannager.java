package com.fenralia.app.cloud.ijkplayersdk.video;

/** State shared by the multi-camera players of a component page. */
public class MultiVideoMannager {
    private static final MultiVideoMannager INSTANCE = new MultiVideoMannager();

    /** The page holding the player is hidden (another tab or screen is shown). */
    public boolean isHiden;
    /** The user paused the player by hand: coming back does not resume it. */
    public boolean isHandPause;

    public static MultiVideoMannager getInstace() {
        return INSTANCE;
    }
}
