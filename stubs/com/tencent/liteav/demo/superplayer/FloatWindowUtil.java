// Stands in for the Tencent LiteAV SuperPlayer (video player SDK demo): the floating (picture-in-picture) player window; none is shown here.
package com.tencent.liteav.demo.superplayer;

public class FloatWindowUtil {
    private static final FloatWindowUtil INSTANCE = new FloatWindowUtil();
    private boolean showing;

    public static FloatWindowUtil getInstance() {
        return INSTANCE;
    }

    /** Whether the floating window is shown. */
    public boolean getFloatViewStatus() {
        return showing;
    }

    public void removeView() {
        showing = false;
    }
}
