package com.fenralia.app.newsmodule.fragment.baoliao;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.utils.VideoAddressGet;

import org.json.JSONArray;
import org.json.JSONObject;

/** The list player of the tip-off lists: plays a tip-off's video object (poster + address lines) in a row. */
public class BaoLiaoVideoListPlayerUtil extends TencentVideoListPlayerUtil {

    public BaoLiaoVideoListPlayerUtil(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    /** Plays the video's first address line, with its poster until it starts. */
    public void setVideoData(JSONObject video) {
        if (video == null) return;
        JSONArray lines = VideoAddressGet.getAddress(video);
        JSONObject line = lines != null ? lines.optJSONObject(0) : null;
        setVideoData(video.optString("poster", ""), line != null ? line.optString("url") : null);
    }
}
