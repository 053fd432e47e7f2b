package com.fenralia.app.assembly.util;

/** Image loading under this package's name: the player module's GlideUtils (Referer header, load listener). */
public class GlideUtils extends com.fenralia.app.cloud.ijkplayersdk.untils.GlideUtils {

    public interface GlideLoadListener extends com.fenralia.app.cloud.ijkplayersdk.untils.GlideUtils.GlideLoadListener {
    }
}
