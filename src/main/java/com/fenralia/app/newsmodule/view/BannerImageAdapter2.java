/*
 * Supplies the image pages of a banner: each page is one CornerBlurView held by a
 * BannerImageHolder2. Subclasses bind their data to holder.imageView.
 */
package com.fenralia.app.newsmodule.view;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenralia.app.assembly.views.CornerBlurView;
import com.youth.banner2.adapter.BannerAdapter;

import java.util.List;

/** Image pages for a BannerX; onBindView loads each page. */
public abstract class BannerImageAdapter2<T> extends BannerAdapter<T, BannerImageHolder2> {

    public BannerImageAdapter2(List<T> data) {
        super(data);
    }

    @Override
    public BannerImageHolder2 onCreateHolder(ViewGroup parent, int viewType) {
        // Each page's view fills the whole page and center-crops its picture, so pictures of any
        // size cover it without gaps.
        CornerBlurView image = new CornerBlurView(parent.getContext());
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerImageHolder2(image);
    }
}
