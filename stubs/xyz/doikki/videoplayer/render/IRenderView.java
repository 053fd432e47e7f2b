// Stands in for DKVideoPlayer's IRenderView (the served dkplayer-java does not fit the callers).
package xyz.doikki.videoplayer.render;

import android.graphics.Bitmap;
import android.view.View;
import xyz.doikki.videoplayer.player.AbstractPlayer;

/** The surface a player draws on. */
public interface IRenderView {
    void attachToPlayer(AbstractPlayer player);
    void setVideoSize(int videoWidth, int videoHeight);
    void setVideoRotation(int degree);
    void setScaleType(int scaleType);
    View getView();
    Bitmap doScreenShot();
    void release();
}
