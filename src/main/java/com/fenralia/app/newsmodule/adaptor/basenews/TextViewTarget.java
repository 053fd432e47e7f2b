/*
 * A Glide target that shows each stage of a load (placeholder, result, error, cleared) as one
 * compound drawable of a TextView. The size array sets both the size Glide loads at and the bounds
 * of the drawable that is drawn.
 */
package com.fenralia.app.newsmodule.adaptor.basenews;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Loads an image (Glide) into a compound drawable of a TextView, at size[0] x size[1]. */
public class TextViewTarget extends CustomTarget<Drawable> {
    public enum DrawableDirection {START, TOP, END, BOTTOM}

    private final TextView textView;
    private final int[] size;
    private final DrawableDirection direction;

    public TextViewTarget(TextView textView, int[] size, DrawableDirection direction) {
        super(size[0], size[1]);
        this.textView = textView;
        this.size = size;
        this.direction = direction;
    }

    private void set(Drawable d) {
        // Bounds are set by hand because setCompoundDrawablesRelative draws a drawable with its
        // current bounds. A null drawable clears that side.
        if (d != null) d.setBounds(0, 0, size[0], size[1]);
        // The other three sides are set to null, so any drawable already on them is removed.
        textView.setCompoundDrawablesRelative(direction == DrawableDirection.START ? d : null,
                direction == DrawableDirection.TOP ? d : null,
                direction == DrawableDirection.END ? d : null,
                direction == DrawableDirection.BOTTOM ? d : null);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        set(resource);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        set(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        set(errorDrawable);
    }

    /**
     * The placeholder replaces the released resource here, since Glide may recycle that resource
     * once this is called.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        set(placeholder);
    }
}
