package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;

/** One public-number author in SpiderAdapter: avatar and name. */
public class SpiderHolder extends RecyclerView.ViewHolder {
    private final ImageView spiderAvatar;
    private final TextView spiderName;

    public SpiderHolder(View itemView) {
        super(itemView);
        spiderAvatar = itemView.findViewById(R.id.spiderAvatar);
        spiderName = itemView.findViewById(R.id.spiderName);
    }

    public ImageView getSpiderAvatar() {
        return spiderAvatar;
    }

    public TextView getSpiderName() {
        return spiderName;
    }
}
