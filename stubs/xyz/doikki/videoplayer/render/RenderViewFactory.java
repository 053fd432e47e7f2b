// Stands in for DKVideoPlayer's RenderViewFactory (the served dkplayer-java does not fit the callers).
package xyz.doikki.videoplayer.render;

import android.content.Context;

public abstract class RenderViewFactory {
    public abstract IRenderView createRenderView(Context context);
}
