/*
 * Image view that loads a URL through Fresco and acts as its own controller listener, reporting
 * the outcome to an optional FaceBookImgLoadingListener. Callers set the placeholder, fade
 * duration and listener first, then call load. load applies those settings to the drawee hierarchy
 * and submits a controller; Fresco later calls onFinalImageSet or onFailure, which update isGif
 * and notify the listener. The static isImageDownloaded checks Fresco's main disk cache for a URL
 * without loading it.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class FaceBookImage extends SimpleDraweeView implements ControllerListener<ImageInfo> {
    public FaceBookImage(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public FaceBookImage(Context context) {
        super(context);
    }

    public FaceBookImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceBookImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * True when the last final image came with an Animatable, so any animated format counts. It is
     * false until a first image arrives, and during a new load it keeps the old value until that
     * load's final image is set.
     */
    boolean isGif;

    public boolean isGif() {
        return isGif;
    }

    FaceBookImgLoadingListener loadingListener;

    public void setLoadingListener(FaceBookImgLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public FaceBookImage(Context context, AttributeSet attrs, int defStyle, int defaultHeight) {
        super(context, attrs, defStyle, defaultHeight);
    }

    /**
     * -1 leaves the hierarchy's fade setting as it is; load applies only values of 0 or more.
     */
    int fadeDuration = -1;

    public void setFadeDuration(int val) {
        this.fadeDuration = val;
    }

    Drawable placeImg;

    /**
     * Applies the drawable at once, building a default hierarchy if none exists, and keeps it so
     * each later load sets it again. A null drawable is stored but not applied, so an earlier
     * placeholder stays on the hierarchy.
     */
    public void setPlaceHolder(Drawable drawable) {
        this.placeImg = drawable;
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy == null) {
            hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
            setHierarchy(hierarchy);
        }

        if (placeImg != null)
            hierarchy.setPlaceholderImage(placeImg);
    }

    public void load(String imgUrl) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy == null) {
            hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
            setHierarchy(hierarchy);
        }

        if (placeImg != null)
            hierarchy.setPlaceholderImage(placeImg);

        if (fadeDuration >= 0) {
            hierarchy.setFadeDuration(fadeDuration);
        }

        // An empty or null URL reports failure to the listener at once and submits no controller,
        // so the view keeps whatever controller it already had.
        if (TextUtils.isEmpty(imgUrl)) {
            if (loadingListener != null)
                loadingListener.loadFailed();
            return;
        }
        try {
            Log.d("SPLASH_PAGE", "图片url" + imgUrl);
            Uri parse = Uri.parse(imgUrl);
            // Registering this view as listener routes Fresco's callbacks to the methods below;
            // auto-play starts animated images as soon as they are ready.
            setController(Fresco.newDraweeControllerBuilder()
                    .setUri(parse)
                    .setControllerListener(this)
                    .setAutoPlayAnimations(true)
                    .build());
        } catch (Exception e) {
            // Errors while parsing the URI or building the controller are reported to the listener
            // the same way as a failed download.
            if (loadingListener != null)
                loadingListener.loadFailed();
            e.printStackTrace();
        }
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        Log.w("sb", "onSubmit:" + id);
    }

    @Override
    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
        isGif = (anim != null);

        if (loadingListener != null)
            loadingListener.onComplete();

    }

    @Override
    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
        Log.w("sb", "onIntermediateImageSet:" + imageInfo);
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
        Log.w("sb", "onIntermediateImageFailed:" + throwable);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        if (loadingListener != null)
            loadingListener.loadFailed();

    }

    @Override
    public void onRelease(String id) {
        Log.w("sb", "onRelease" + id);
    }

    /**
     * Checks only network URLs, looking up a SimpleCacheKey of the raw URL string in Fresco's main
     * disk cache. Empty strings and non-network URLs return false.
     */
    public static boolean isImageDownloaded(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            if (URLUtil.isNetworkUrl(imgUrl)) {
                CacheKey cacheKey = new SimpleCacheKey(imgUrl);
                return Fresco.getImagePipelineFactory().getMainFileCache().hasKey(cacheKey);
            }
        }
        return false;
    }
}
