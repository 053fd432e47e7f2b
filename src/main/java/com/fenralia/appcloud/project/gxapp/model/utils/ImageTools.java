package com.fenralia.appcloud.project.gxapp.model.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTools {

    private static final int MAX_SIDE = 1080;

    /**
     * The picture at path, at most MAX_SIDE pixels on its longer side, saved as JPEG beside it;
     * returns the new file's path, or path itself when it cannot be read or written.
     */
    public static String compressImage(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) return path;
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= MAX_SIDE) o.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(path, o);
        if (bitmap == null) return path;
        File out = new File(new File(path).getParentFile(), "compressed_" + new File(path).getName() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }

    /** Shows a thumbnail of the picture or video file at path (a video's first frame). */
    public static void thumbImages(Context context, String path, ImageView imageView) {
        Glide.with(context).load(new File(path)).into(imageView);
    }

    /** The picture at url, round, with placeholder while it loads or when it fails. */
    public static void displayCircleImage(String url, ImageView imageView, int placeholder) {
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).transform(new GlideCircleTransform()))
                .into(imageView);
    }

    /** The picture at url as it is (not round), with placeholder while it loads or when it fails. */
    public static void getNotCircularOptions(String url, ImageView imageView, int placeholder) {
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }
}
