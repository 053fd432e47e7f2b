package com.fenralia.app.newsmodule.activity.microlive;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.views.NetImageView;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.view.ReadPlayView;

/**
 * One video of a micro-live entry (R.layout.microitemvideo): its cover, the play button in the
 * middle, the animated "playing" indicator and the live badge shown while it plays.
 */
public class JItemVideo extends RecyclerView.ViewHolder {
    public NetImageView hamapiImage;
    public ImageView center_play;
    public ReadPlayView play;
    public View rlLive;

    public JItemVideo(View itemView) {
        super(itemView);
        hamapiImage = itemView.findViewById(R.id.hamapiImage);
        center_play = itemView.findViewById(R.id.center_play);
        play = itemView.findViewById(R.id.play);
        rlLive = itemView.findViewById(R.id.rlLive);
    }
}
