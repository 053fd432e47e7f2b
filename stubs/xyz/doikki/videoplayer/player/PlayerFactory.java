// Stands in for DKVideoPlayer's PlayerFactory (the served dkplayer-java does not fit the callers).
package xyz.doikki.videoplayer.player;

import android.content.Context;

public abstract class PlayerFactory<P extends AbstractPlayer> {
    public abstract P createPlayer(Context context);
}
