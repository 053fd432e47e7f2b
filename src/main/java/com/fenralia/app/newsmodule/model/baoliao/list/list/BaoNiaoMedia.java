package com.fenralia.app.newsmodule.model.baoliao.list.list;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One cell of a tip-off's media grid: a picture, or a video shown by its poster. */
public class BaoNiaoMedia {
    public String img;
    public boolean isVideo;
    public JSONObject videoObj;

    /** The videos first, then the pictures. */
    public static List<BaoNiaoMedia> parseBaoLiaoMediaList(BaoNiaoListItem item) {
        List<BaoNiaoMedia> list = new ArrayList<>();
        for (int i = 0; item.getVideo() != null && i < item.getVideo().size(); i++) {
            BaoNiaoMedia m = new BaoNiaoMedia();
            m.isVideo = true;
            try {
                m.videoObj = new JSONObject(item.getVideo().get(i));
                m.img = m.videoObj.optString("poster");
            } catch (Exception e) {
                e.printStackTrace();
            }
            list.add(m);
        }
        for (int i = 0; item.getImage() != null && i < item.getImage().size(); i++) {
            BaoNiaoMedia m = new BaoNiaoMedia();
            m.img = item.getImage().get(i);
            list.add(m);
        }
        return list;
    }
}
