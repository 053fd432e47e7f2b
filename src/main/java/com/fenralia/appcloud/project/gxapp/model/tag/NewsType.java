package com.fenralia.appcloud.project.gxapp.model.tag;

import com.fenralia.app.newsmodule.R;

/** Content kinds of the module: 3 and 15 live, 4 link, 8 album; the rest play as videos. */
public class NewsType {
    public static boolean isLive(int type) {
        return type == 3 || type == 15;
    }

    public static boolean isVideo(int type) {
        return !isLive(type) && type != 4 && type != 8;
    }

    /** The small mark of a kind (none for albums). */
    public static int getTag(int type) {
        if (isLive(type)) return R.drawable.live_start_icon;
        if (type == 4) return R.drawable.grid_copy_link;
        return type == 8 ? 0 : R.drawable.icon_image_model_video;
    }
}
