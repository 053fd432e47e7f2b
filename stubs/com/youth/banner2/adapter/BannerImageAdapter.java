// Stands in for Banner 2.x's BannerImageAdapter (this renamed Banner2 copy has no artifact).
package com.youth.banner2.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import com.youth.banner2.holder.BannerImageHolder;
import java.util.List;

/** Pages that are one centre-cropped ImageView each; onBindView loads the image. */
public abstract class BannerImageAdapter<T> extends BannerAdapter<T, BannerImageHolder> {
    public BannerImageAdapter(List<T> datas) { super(datas); }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerImageHolder(imageView);
    }
}
