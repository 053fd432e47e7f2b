// Stands in for DKVideoPlayer's log helper L (the served dkplayer-java does not fit the callers).
package xyz.doikki.videoplayer.util;

import android.util.Log;

public class L {
    public static void i(String msg) { Log.i("DKPlayer", msg); }
}
