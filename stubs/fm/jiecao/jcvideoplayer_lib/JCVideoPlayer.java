// Stands in for JieCaoVideoPlayer's JCVideoPlayer (jcenter only): the base of its player views, which knows the one that plays.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A player view; at most one plays at a time. */
public class JCVideoPlayer extends FrameLayout {
    private static JCVideoPlayer sPlaying;
    private boolean mPlaying;

    public JCVideoPlayer(Context context, AttributeSet attrs) { super(context, attrs); }

    void setPlaying(boolean playing) {
        mPlaying = playing;
        if (playing) {
            if (sPlaying != null && sPlaying != this) sPlaying.mPlaying = false;
            sPlaying = this;
        } else if (sPlaying == this) {
            sPlaying = null;
        }
    }

    public boolean isPlaying() { return mPlaying; }

    /** Stops the video that plays, if any. */
    public static void releaseAllVideos() {
        if (sPlaying != null) sPlaying.setPlaying(false);
    }
}
