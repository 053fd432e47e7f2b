/*
 * Pager title view that shows an image instead of its text only when style is 3; for any other
 * style it behaves as the inherited simple title view. In style 3, selecting or deselecting the
 * tab loads the matching URL through FunKt.otherLoad. A bitmap result is scaled to the dimen90
 * height, the text is cleared and the image becomes the right compound drawable. An empty URL or a
 * failed load falls back to the icon_white_bg resource, scaled the same way.
 */
package com.fenralia.app.fbnavsk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenralia.app.assembly.util.BitmapUtil;
import com.fenralia.app.assembly.util.FunKt;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ImageSimplePagerTitleView extends SimplePagerTitleView {
  private Drawable onDrawable, unDrawable;
  private String unSelectedImg, onSelectedImg;
  /**
   * Image mode is enabled only by the value 3; the default 0 keeps plain text.
   */
  private int style = 0;

  public String getUnSelectedImg() {
    return unSelectedImg;
  }

  public int getStyle() {
    return style;
  }

  public void setStyle(int style) {
    this.style = style;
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

  public ImageSimplePagerTitleView(Context context) {
    super(context);
  }

  @Override
  public void onSelected(int index, int totalCount) {
    // super.onSelected runs first, so the inherited color change happens for every style.
    super.onSelected(index, totalCount);
    //假如沒有圖片，按照默認處理
    if (style == 3) {
      if (!TextUtils.isEmpty(onSelectedImg)) {

        FunKt.otherLoad(getContext(), onSelectedImg, new RequestListener<Drawable>() {
          @Override
          public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // The failure fallback is posted to the view's message queue before it touches the
            // view.
            post(() -> {
              Drawable onDrawable = ContextCompat.getDrawable(getContext(), com.fenralia.app.newsmodule.R.drawable.icon_white_bg);
              float height = getResources().getDimensionPixelSize(com.fenralia.app.newsmodule.R.dimen.dimen90);
              // The width keeps the fallback's aspect ratio at the dimen90 height. For example, 90
              // px high with a 30x60 intrinsic image gives 90 / 30 * 60 = 180 px wide.
              float scale = height * 1.0f / onDrawable.getIntrinsicHeight() * onDrawable.getIntrinsicWidth();
              // The cast requires icon_white_bg to resolve to a BitmapDrawable.
              Bitmap bitmap = ((BitmapDrawable) onDrawable).getBitmap();
              bitmap = BitmapUtil.zoomBitmap(bitmap, scale, height);
              BitmapDrawable drawable = new BitmapDrawable(bitmap);
              setText("");
              setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            });
            // Returning false here and in onResourceReady leaves Glide's own handling of the
            // request in place.
            return false;
          }

          @Override
          public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

            post(() -> {
              // Only a BitmapDrawable is rescaled. Any other drawable type is shown at its
              // intrinsic bounds, and the text is left in place.
              if (resource instanceof BitmapDrawable) {
                float height = getResources().getDimensionPixelSize(com.fenralia.app.newsmodule.R.dimen.dimen90);
                float scale = height * 1.0f / resource.getIntrinsicHeight() * resource.getIntrinsicWidth();
                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                bitmap = BitmapUtil.zoomBitmap(bitmap, scale, height);
                BitmapDrawable drawable = new BitmapDrawable(bitmap);

                setText("");
                setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

              } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, resource, null);
              }

            });
            return false;
          }
        });
      } else {
        // With no URL, the fallback is shown at once and no load is started.
        Drawable onDrawable = getResources().getDrawable(com.fenralia.app.newsmodule.R.drawable.icon_white_bg);
        float height = getResources().getDimensionPixelSize(com.fenralia.app.newsmodule.R.dimen.dimen90);
        float scale = height * 1.0f / onDrawable.getIntrinsicHeight() * onDrawable.getIntrinsicWidth();
        Bitmap bitmap = ((BitmapDrawable) onDrawable).getBitmap();
        bitmap = BitmapUtil.zoomBitmap(bitmap, scale, height);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        setText("");
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
      }
    }
  }

  @Override
  public void onDeselected(int index, int totalCount) {
    super.onDeselected(index, totalCount);
    //假如沒有圖片，按照默認處理
    if (style == 3) {
      if (!TextUtils.isEmpty(unSelectedImg)) {
        // Same flow as onSelected for the unselected URL. These callbacks, however, update the
        // view directly on the thread Glide invokes them on, rather than through post.
        FunKt.otherLoad(getContext(), unSelectedImg, new RequestListener<Drawable>() {
          @Override
          public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            Drawable unDrawable = getResources().getDrawable(com.fenralia.app.newsmodule.R.drawable.icon_white_bg);
            float height = getResources().getDimensionPixelSize(com.fenralia.app.newsmodule.R.dimen.dimen90);
            float scale = height * 1.0f / unDrawable.getIntrinsicHeight() * unDrawable.getIntrinsicWidth();
            Bitmap bitmap = ((BitmapDrawable) unDrawable).getBitmap();
            bitmap = BitmapUtil.zoomBitmap(bitmap, scale, height);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            setText("");
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            return false;
          }

          @Override
          public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

            if (resource instanceof BitmapDrawable) {

              float height = getResources().getDimensionPixelSize(com.fenralia.app.newsmodule.R.dimen.dimen90);
              float scale = height * 1.0f / resource.getIntrinsicHeight() * resource.getIntrinsicWidth();
              Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
              bitmap = BitmapUtil.zoomBitmap(bitmap, scale, height);
              // Reassigning the parameter swaps in the scaled copy before it is set as the
              // compound drawable.
              resource = new BitmapDrawable(bitmap);

              setText("");
              setCompoundDrawablesWithIntrinsicBounds(null, null, resource, null);
            } else {
              setCompoundDrawablesWithIntrinsicBounds(null, null, resource, null);
            }

            return false;
          }
        });
      } else {
        // With no URL, the same icon_white_bg fallback is scaled and shown at once.
        Drawable unDrawable = getResources().getDrawable(com.fenralia.app.newsmodule.R.drawable.icon_white_bg);
        float height = getResources().getDimensionPixelSize(com.fenralia.app.newsmodule.R.dimen.dimen90);
        float scale = height * 1.0f / unDrawable.getIntrinsicHeight() * unDrawable.getIntrinsicWidth();
        Bitmap bitmap = ((BitmapDrawable) unDrawable).getBitmap();
        bitmap = BitmapUtil.zoomBitmap(bitmap, scale, height);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        setText("");
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
      }
    }
  }
}
