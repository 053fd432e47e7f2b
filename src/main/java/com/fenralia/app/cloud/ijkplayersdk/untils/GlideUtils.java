/*
 * Loads remote images with Glide into an ImageView, into a caller-supplied Target, or with no
 * target at all so that the result reaches only a listener. Most overloads fill in defaults and
 * pass down a chain to one of the full methods. Each full method builds RequestOptions: ARGB_8888,
 * high priority, full disk caching, plus an optional size, circle crop, transformation and error
 * drawable. A Referer header is added when the open_image_refere string resource is "1", and the
 * outcome is reported through GlideLoadListener. The listener callbacks return false, so Glide
 * still delivers the image or the error drawable as usual.
 */
package com.fenralia.app.cloud.ijkplayersdk.untils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fenralia.app.cloud.ijkplayer.R;

public class GlideUtils {

    /**
     * Load with no listener and no size; its only effect is that Glide fetches and caches the
     * image.
     */
    public static void loadUrl(String picAddress, Context context) {
        loadUrl(picAddress,context,null);
    }

    /**
     * Loads without a view: submit() starts the request, and the drawable reaches the caller only
     * through listener.success(drawable). A null or empty address reports failed at once and makes
     * no request.
     */
    public static void loadUrl(String picAddress, Context context,int[]size, GlideLoadListener listener) {
        if (TextUtils.isEmpty(picAddress)) {
            if (listener != null) {
                listener.failed();
            }
            return;
        }

        GlideUrl glideUrl;
        // The header is attached only when open_image_refere is exactly "1"; its value is the
        // img_referer_key string.
        if ("1".equals(context.getResources().getString(R.string.open_image_refere))) {
            glideUrl = new GlideUrl(picAddress, new LazyHeaders.Builder()
                    .addHeader("Referer", context.getResources().getString(R.string.img_referer_key))
                    .build());
        } else {
            glideUrl = new GlideUrl(picAddress);
        }
        RequestBuilder<Drawable> load = Glide.with(context).asDrawable();
        RequestOptions options = new RequestOptions().priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_ARGB_8888);

        // The override applies only when there are exactly two positive entries. For example,
        // {300, 200} loads at 300x200, while {0, 200} or a three-element array keeps Glide's
        // default sizing.
        if (size != null && size.length == 2 && size[0] > 0 && size[1] > 0) {
            options = options.override(size[0], size[1]);
        }

        load.load(glideUrl)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.failed();
                        }
                        // Returning false means the failure is not consumed here, so Glide carries
                        // on with its normal error handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Success is reported twice, first without the drawable and then with it,
                        // so an implementation receives both calls in that order.
                        if (listener != null) {
                            listener.success();
                        }
                        if (listener != null) {
                            listener.success(resource);
                        }
                        return false;
                    }
                })
                .submit();
    }

    public static void loadUrl(String picAddress, Context context,GlideLoadListener listener) {
        loadUrl(picAddress,context,null,listener);
    }


    /**
     * The defaults along this chain are: no listener, no error drawable, animation on, no circle
     * crop and no extra transformation.
     */
    public static void loadUrl(String picAddress, ImageView imageView) {
        loadUrl(picAddress,imageView,null);
    }

    public static void loadUrl(String picAddress, ImageView imageView, GlideLoadListener listener) {
        loadUrl(picAddress, imageView, listener, null);
    }

    public static void loadUrl(String picAddress, ImageView imageView, GlideLoadListener listener, Drawable error) {
        loadUrl(picAddress,imageView,listener,error,true);
    }

    public static void loadUrl(String picAddress, ImageView imageView, GlideLoadListener listener, Drawable error, boolean animate) {
        loadUrl(picAddress,imageView,listener,error,animate,false);
    }


    public static void loadUrl(String picAddress, ImageView imageView, GlideLoadListener listener, Drawable error, boolean animate, boolean circular){
        loadUrl(picAddress,imageView,listener,error,animate,circular,null);
    }

    public static void loadUrl(String picAddress, ImageView imageView, GlideLoadListener listener, Drawable error, boolean animate, boolean circular,BitmapTransformation bitmapTransformation) {
        RequestOptions options = null;
        // Circle crop starts the options as a base, and the format, placeholder, transformation,
        // priority and caching are layered onto it.
        if (circular){
            options = RequestOptions.circleCropTransform();
        }else {
            options = new RequestOptions();
        }
        options = options.format(DecodeFormat.PREFER_ARGB_8888);

        if (error != null) {
            // One drawable serves three states: it is shown while loading, on failure, and when
            // the model is null.
            options = options.placeholder(error)
                    .error(error)
                    .fallback(error);
        }

        if (bitmapTransformation != null){
            options = options.transform(bitmapTransformation);
        }

        options = options.priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // animate defaults to true through the shorter overloads, so dontAnimate is added only
        // when a caller asks for it.
        if (!animate) {
            options = options.dontAnimate();
        }

        // isNetworkUrl is true only for http and https URLs, so null, empty, local paths and
        // content URIs end here. The listener gets failed, and the error drawable, if one is
        // given, is loaded in place of the image; without one the view keeps whatever it showed
        // before.
        if (!URLUtil.isNetworkUrl(picAddress)){
            if (listener != null){
                listener.failed();
            }
            if (error != null){
                // Loading the drawable itself as the model reuses the same options, so circle crop
                // and any transformation also apply to the error image.
                Glide.with(imageView.getContext()).load(error).apply(options).into(imageView);
            }
            return;
        }

        GlideUrl glideUrl;
        if ("1".equals(imageView.getContext().getResources().getString(R.string.open_image_refere))) {
            glideUrl = new GlideUrl(picAddress, new LazyHeaders.Builder()
                    .addHeader("Referer", imageView.getContext().getResources().getString(R.string.img_referer_key))
                    .build());
        } else {
            glideUrl = new GlideUrl(picAddress);
        }

        Glide.with(imageView.getContext())
                .load(glideUrl)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.failed();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.success();
                        }
                        if (listener != null) {
                            listener.success(resource);
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Same flow as the ImageView version, but it delivers to any Target and also accepts the
     * two-value size override.
     */
    public static void loadUrl(String picAddress, Context context, Target target, int[]size, GlideLoadListener listener, Drawable error, boolean animate, boolean circular, BitmapTransformation bitmapTransformation) {
        RequestOptions options = null;
        if (circular){
            options = RequestOptions.circleCropTransform();
        }else {
            options = new RequestOptions();
        }
        options = options.format(DecodeFormat.PREFER_ARGB_8888);

        if (error != null) {
            options = options.placeholder(error)
                    .error(error)
                    .fallback(error);
        }

        if (bitmapTransformation != null){
            options = options.transform(bitmapTransformation);
        }

        options = options.priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        if (size != null && size.length == 2 && size[0] > 0 && size[1] > 0) {
            options = options.override(size[0], size[1]);
        }
        if (!animate) {
            options = options.dontAnimate();
        }

        if (!URLUtil.isNetworkUrl(picAddress)){
            if (listener != null){
                listener.failed();
            }
            if (error != null){
                // For a non-network address, the error drawable, if any, goes to the target;
                // otherwise the target receives nothing, and the caller gets only listener.failed.
                Glide.with(context).load(error).apply(options).into(target);
            }
            return;
        }

        GlideUrl glideUrl;
        if ("1".equals(context.getResources().getString(R.string.open_image_refere))) {
            glideUrl = new GlideUrl(picAddress, new LazyHeaders.Builder()
                    .addHeader("Referer", context.getResources().getString(R.string.img_referer_key))
                    .build());
        } else {
            glideUrl = new GlideUrl(picAddress);
        }

        Glide.with(context)
                .load(glideUrl)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.failed();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.success();
                        }
                        if (listener != null) {
                            listener.success(resource);
                        }
                        return false;
                    }
                })
                .into(target);
    }


    /**
     * Empty implementation of every callback, so a caller can subclass it and override only the
     * callbacks it needs.
     */
    public static class SimpleGlidelistener implements GlideLoadListener{
                @Override
                public void success(Drawable drawable) {

                }

                @Override
                public void success() {

                }

                @Override
                public void failed() {

                }
            }

    /**
     * Callbacks for a single load: on success, success() and then success(drawable) fire; on
     * failure, or for an address that cannot be loaded, failed() fires.
     */
    public interface GlideLoadListener {
        void success(Drawable drawable);

        void success();

        void failed();
    }
}
