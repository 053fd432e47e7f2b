// Stands in for Banner 2.x's BannerImageHolder (this renamed Banner2 copy has no artifact).
package com.youth.banner2.holder;

import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

public class BannerImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public BannerImageHolder(View view) {
        super(view);
        imageView = (ImageView) view;
    }
}
