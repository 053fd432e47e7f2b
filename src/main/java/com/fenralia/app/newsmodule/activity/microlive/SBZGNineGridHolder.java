package com.fenralia.app.newsmodule.activity.microlive;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenralia.app.newsmodule.R;

/** One cell of a nine-image grid: shows the image at its URL. */
public class SBZGNineGridHolder extends RecyclerView.ViewHolder {
    private final ImageView image;

    public SBZGNineGridHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
    }

    public void updateData(String url) {
        Glide.with(image).load(url).into(image);
    }
}
