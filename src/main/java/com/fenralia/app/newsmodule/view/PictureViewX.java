package com.fenralia.app.newsmodule.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.fenralia.app.assembly.photoview.PhotoViewAttacher;

/** A zoomable picture of a photo set, loaded from a URL. */
public class PictureViewX extends AppCompatImageView {
    public final PhotoViewAttacher mAttacher;

    public PictureViewX(Context context) {
        super(context);
        mAttacher = new PhotoViewAttacher(this);
    }

    public void setImageURL(String url) {
        Glide.with(this).load(url).into(this);
    }
}
