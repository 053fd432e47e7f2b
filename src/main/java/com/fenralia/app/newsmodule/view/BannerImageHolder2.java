/*
 * Gives adapters one typed field, imageView, for the page view the holder was built with.
 */
package com.fenralia.app.newsmodule.view;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.views.CornerBlurView;

/** One page of a BannerX: an image. */
public class BannerImageHolder2 extends RecyclerView.ViewHolder {
    public CornerBlurView imageView;

    public BannerImageHolder2(CornerBlurView view) {
        super(view);
        imageView = view;
    }
}
