// Stands in for DKVideoPlayer's player-ijk IjkPlayerFactory (not served by Maven Central).
package xyz.doikki.videoplayer.ijk;

import android.content.Context;
import xyz.doikki.videoplayer.player.PlayerFactory;

public class IjkPlayerFactory extends PlayerFactory<IjkPlayer> {
    public static IjkPlayerFactory create() { return new IjkPlayerFactory(); }

    @Override
    public IjkPlayer createPlayer(Context context) { return new IjkPlayer(context); }
}
