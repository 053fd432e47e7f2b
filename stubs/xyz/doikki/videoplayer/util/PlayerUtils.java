// Stands in for DKVideoPlayer's PlayerUtils (the served dkplayer-java does not fit the callers).
package xyz.doikki.videoplayer.util;

import android.content.Context;
import android.view.WindowManager;

public class PlayerUtils {
    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
