/*
 * Pager title view for a magic-indicator navigator that puts an image at the right of the title
 * when its tab is selected or deselected, in addition to the inherited text color transition. For
 * each state a preset drawable takes precedence and is rescaled to the dimen100 height before it
 * is shown. With no preset, a non-empty image URL is loaded through FunKt.otherLoad with a Glide
 * listener, and the loaded drawable replaces the title text. The setters must be called before the
 * selection changes, because the fields are read only in onSelected and onDeselected.
 */
package com.fenralia.app.fbnavsk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenralia.app.assembly.util.BitmapUtil;
import com.fenralia.app.assembly.util.FunKt;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ImageColorTransitionPagerTitleView extends ColorTransitionPagerTitleView {
  /**
   * Preset images for the selected and unselected states. Each must be a BitmapDrawable, because
   * the callbacks cast it before scaling.
   */
  private Drawable onDrawable, unDrawable;
  /**
   * Image URLs for the two states, used only when the matching preset drawable is null.
   */
  private String unSelectedImg, onSelectedImg;


  public Drawable getUnDrawable() {
    return unDrawable;
  }

  public void setUnDrawable(Drawable unDrawable) {
    this.unDrawable = unDrawable;
  }

  public ImageColorTransitionPagerTitleView(Context context) {
    super(context);
  }

  public Drawable getOnDrawable() {
    return onDrawable;
  }

  public void setOnDrawable(Drawable onDrawable) {
    this.onDrawable = onDrawable;
  }

  public String getUnSelectedImg() {
    return unSelectedImg;
  }

  public void setUnSelectedImg(String unSelectedImg) {
    this.unSelectedImg = unSelectedImg;
  }

  public String getOnSelectedImg() {
    return onSelectedImg;
  }

  public void setOnSelectedImg(String onSelectedImg) {
    this.onSelectedImg = onSelectedImg;
  }

  @Override
  public void onSelected(int index, int totalCount) {
    super.onSelected(index, totalCount);
    if (onDrawable != null) {
      // Target height in pixels; the width is derived from it so the aspect ratio holds. For
      // example, a height of 100 px and a 50x200 intrinsic drawable give 100 / 50 * 200 = 400 px
      // wide.
      float height = getResources().getDimensionPixelSize(com.fenralia.app.newsmodule.R.dimen.dimen100);
      float scale = height * 1.0f / onDrawable.getIntrinsicHeight() * onDrawable.getIntrinsicWidth();
      Bitmap bitmap = ((BitmapDrawable) onDrawable).getBitmap();
      bitmap = BitmapUtil.zoomBitmap(bitmap, scale, height);
      // Only the right compound drawable is set here, and the text stays, unlike in the URL path
      // below.
      setCompoundDrawablesWithIntrinsicBounds(null, null, new BitmapDrawable(bitmap), null);
    } else {
      if (!TextUtils.isEmpty(onSelectedImg)) {
        // Loads asynchronously. A null or empty URL skips the load, so only the color change from
        // super takes effect.
        FunKt.otherLoad(getContext(), onSelectedImg, new RequestListener<Drawable>() {
          @Override
          public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // Returning false lets Glide continue its default failure handling; no fallback image
            // is shown.
            return false;
          }

          @Override
          public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // post queues the update on the view's message queue, so the text is cleared and the
            // image is set on the UI thread.
            post(() -> {
              setText("");
              setCompoundDrawablesWithIntrinsicBounds(null, null, resource, null);
            });
            // Returning false lets Glide also deliver the resource to its target as usual.
            return false;
          }
        });
      }
    }
  }

  @Override
  public void onDeselected(int index, int totalCount) {
    super.onDeselected(index, totalCount);
    // Same steps as onSelected, using the unselected preset drawable or URL.
    if (unDrawable != null) {
      float height = getResources().getDimensionPixelSize(com.fenralia.app.newsmodule.R.dimen.dimen100);
      float scale = height * 1.0f / unDrawable.getIntrinsicHeight() * unDrawable.getIntrinsicWidth();
      Bitmap bitmap = ((BitmapDrawable) unDrawable).getBitmap();
      bitmap = BitmapUtil.zoomBitmap(bitmap, scale, height);
      setCompoundDrawablesWithIntrinsicBounds(null, null, new BitmapDrawable(bitmap), null);
    } else {
      if (!TextUtils.isEmpty(unSelectedImg)) {
        FunKt.otherLoad(getContext(), unSelectedImg, new RequestListener<Drawable>() {
          @Override
          public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
          }

          @Override
          public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            post(() -> {
              setText("");
              setCompoundDrawablesWithIntrinsicBounds(null, null, resource, null);
            });
            return false;
          }
        });
      }
    }
  }
}
