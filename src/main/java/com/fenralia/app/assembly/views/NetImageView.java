package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * An image view that loads its picture from a URL, showing a placeholder (a drawable, a resource
 * and/or a background) while it loads and, if asked, when loading fails.
 */
public class NetImageView extends AppCompatImageView {

    /** Told when the picture has arrived or could not be had. */
    public interface ImgLoadingComplete {
        void onComplete();

        void loadFailed();
    }

    public String imageUrl;
    public int defaultRes;
    public Drawable defaultDrawable;
    public int defaultBackGroundColor;
    public int defaultBackGroundResId;
    /** Show the placeholder while the picture loads. */
    public boolean needPlaceImgStartLoading = true;
    /** Show the placeholder when loading fails. */
    public boolean onfailedOpenPlaceHolder = true;
    /** Cancel the load and drop the picture when the view leaves the window. */
    public boolean whenDisopsedClear = true;
    /** set by a view that released its drawing resources on a detach */
    public boolean isDispose;
    /** Load only URLs whose file suffix, if they have one, is an image type. */
    public boolean checkFilesuffix = true;
    public ImgLoadingComplete completeListener;

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the placeholder. */
    public void setDefaultRes() {
        if (defaultBackGroundColor != 0) setBackgroundColor(defaultBackGroundColor);
        else if (defaultBackGroundResId != 0) setBackgroundResource(defaultBackGroundResId);
        if (defaultDrawable != null) setImageDrawable(defaultDrawable);
        else if (defaultRes != 0) setImageResource(defaultRes);
    }

    /** Shows the placeholder, cut to a circle when round (as load(url, true) shows the image). */
    public void setDefaultRes(boolean round) {
        setDefaultRes();
        if (round && getDrawable() != null) Glide.with(getContext()).load(getDrawable()).circleCrop().into(this);
    }

    public void load(String url) {
        load(url, false);
    }

    public void load(String url, boolean round) {
        imageUrl = url;
        if (needPlaceImgStartLoading) setDefaultRes();
        if (TextUtils.isEmpty(url) || (checkFilesuffix && !isImageSuffix(url))) {
            Glide.with(getContext()).clear(this);
            if (needPlaceImgStartLoading) setDefaultRes();
            onLoadingFailed();
            return;
        }
        RequestBuilder<Bitmap> request = Glide.with(getContext()).asBitmap().load(url);
        if (round) request = request.circleCrop();
        request.into(new CustomViewTarget<NetImageView, Bitmap>(this) {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                setImageBitmap(resource);
                onLoadingComplete(url, NetImageView.this, resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                onLoadingFailed();
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                onLoadingCancelled(url, NetImageView.this);
            }
        });
    }

    private static boolean isImageSuffix(String url) {
        String path = url.split("[?#]")[0];
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0) return true;
        return name.substring(dot + 1).toLowerCase().matches("jpe?g|png|gif|webp|bmp|heic|image");
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (defaultBackGroundColor != 0 || defaultBackGroundResId != 0) setBackgroundColor(0);
        if (completeListener != null) completeListener.onComplete();
    }

    /** The load was cancelled (the view was cleared): the image goes too when whenDisopsedClear. */
    public void onLoadingCancelled(String imageUri, View view) {
        if (whenDisopsedClear) setImageDrawable(null);
    }

    protected void onLoadingFailed() {
        if (onfailedOpenPlaceHolder) setDefaultRes();
        if (completeListener != null) completeListener.loadFailed();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (whenDisopsedClear && imageUrl != null) {
            try {
                Glide.with(getContext()).clear(this);
            } catch (IllegalArgumentException ignored) { // the activity is already destroyed
            }
        }
    }
}
