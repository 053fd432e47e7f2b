/*
 * Adapts ArticleItem rows that are shown either as a sized text label or as an image. While
 * isPlainText is true and type is not 99993, getView shows only the title with its pay tip and a
 * highlighted background at selectIndex, and setItemViewLayout sizes it. Otherwise it sizes the
 * image from screen width, col and percent, loads the item's icon through GlideUtils and shows a
 * bottom line under the selected position. Category 49 reserves 106dp of screen width and defers
 * image sizing to a pre-draw listener. percent and col are set only by the three-argument
 * constructor.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.views.NetImageView;
import com.fenralia.app.barrage.until.ScreenUtils;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class AssemblyEqualbannerAtapter extends BaseAdaptor<ArticleItem> {

    public int category;
    /**
     * -1 means no selection. The matching position gets the grey background in text mode, or a
     * visible bottom line in image mode.
     */
    public int selectIndex = -1;
    public NetImageView.ImgLoadingComplete glideLoadListener;
    ViewHolder holder;
    int type;
    /**
     * Together with type, chooses the text-only branch in getView.
     */
    boolean isPlainText = true;
    public boolean appfac = false;
    /**
     * Divisor for item height, which is width * col / percent. For example, a 1080 px screen with
     * col 3 and percent 2 gives width 360 and height 360 * 3 / 2 = 540.
     */
    float percent;
    int col;

    public AssemblyEqualbannerAtapter() {

    }

    public void setCategory(int category) {
        this.category = category;
    }

    public AssemblyEqualbannerAtapter(Context context, float percent, int col) {
        super(context);
        this.percent = percent;
        this.col = col;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the ViewHolder stored in the tag. Only a freshly inflated row gets
        // its views looked up and its default image applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_imageview, null);
            holder = new ViewHolder();
            holder.ass_image = (NetImageView) convertView.findViewById(R.id.ass_image);
            holder.bottom_line = convertView.findViewById(R.id.bottom_line);
            holder.ass_image.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            holder.ass_image.setDefaultRes();
            holder.ass_title = (TextView) convertView.findViewById(R.id.ass_title);
            holder.ass_title.setIncludeFontPadding(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text mode hides the image and bottom line, so the row is just the title label.
        if (isPlainText && type != 99993) {
            holder.ass_image.setVisibility(View.GONE);
            holder.bottom_line.setVisibility(View.GONE);
            PayTipsUtilsKt.payTips(holder.ass_title, mContext.getResources().getText(R.string.pay_a_pei), mContentListData.get(position),
                    mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                    mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
            holder.ass_title.setVisibility(View.VISIBLE);
            // The title background must be a GradientDrawable, or these casts throw
            // ClassCastException.
            if (selectIndex == position) {
                ((GradientDrawable) holder.ass_title.getBackground()).setColor(0xffdddfe2);
            } else {
                ((GradientDrawable) holder.ass_title.getBackground()).setColor(Color.WHITE);
            }
            setItemViewLayout(holder.ass_title);
        } else {
            // The three NetImageView flags are cleared only while a selection exists. With no
            // selection, the bottom line is always hidden.
            if (selectIndex != -1) {
                holder.bottom_line.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
                holder.ass_image.needPlaceImgStartLoading = false;
                holder.ass_image.onfailedOpenPlaceHolder = false;
                holder.ass_image.whenDisopsedClear = false;
                if (position == selectIndex) {
                    holder.bottom_line.setVisibility(View.VISIBLE);
                } else {
                    holder.bottom_line.setVisibility(View.GONE);
                }
            } else {
                holder.bottom_line.setVisibility(View.GONE);
            }
            ImageView ass_image = holder.ass_image;
            if (category != 49) {
                // widthPixels / col is integer division, so the fraction is dropped before the
                // float is stored. For example, 1080 / 7 gives 154.
                float sWidth = (mContext.getResources().getDisplayMetrics().widthPixels) / col;
                ViewGroup.LayoutParams layoutParams = ass_image.getLayoutParams();
                layoutParams.width = (int) sWidth;
                layoutParams.height = (int) (sWidth * col / percent);
                ass_image.setLayoutParams(layoutParams);
                ass_image.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                // For category 49, sizing waits until just before the image draws, and the branch
                // below always takes the screen-minus-106dp path.
                ass_image.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // 这部分代码可能执行几次 需要判断一下

                        if (ass_image.getParent() == null || ass_image.getParent().getParent() == null) {
                            // Returning true lets this frame draw and keeps the listener
                            // registered. Sizing is then retried on the next pass, once the image
                            // sits two levels below a parent.
                            return true;
                        }
                        // For example, a 1080 px screen at density 3 leaves 1080 - 318 = 762 px;
                        // with col 3 that is 254 px wide. The listener removes itself after one
                        // resize, and every bind through this branch registers a new one.
                        ViewGroup.LayoutParams layoutParams = ass_image.getLayoutParams();
                        float sWidth;
                        if (category == 49) {
                            sWidth = (mContext.getResources().getDisplayMetrics().widthPixels - ScreenUtils.dpToPx(mContext, 106)) / col;
                        } else {
                            sWidth = ((ViewGroup) ass_image.getParent().getParent()).getMeasuredWidth() / col;
                        }
                        layoutParams.width = (int) sWidth;
                        layoutParams.height = (int) (sWidth * col / percent);
                        ass_image.setLayoutParams(layoutParams);
                        ass_image.setScaleType(ImageView.ScaleType.FIT_XY);
                        //最后需要移除PreDrawListener监听器
                        ass_image.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            }

            // Assigned before loadUrl so the completion callback reaches the current listener.
            holder.ass_image.completeListener = glideLoadListener;
            GlideUtils.loadUrl(mContentListData.get(position).getIcon(), holder.ass_image, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());

        }
        return convertView;
    }

    /**
     * Sizes the text label with the same width and width * col / percent rule used for images.
     * Category 49 subtracts 106dp from the screen width first.
     */
    protected void setItemViewLayout(View convertView) {
        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
        int mWidth = mContext.getResources().getDisplayMetrics().widthPixels / col;
        float rangeHeight;
        if (category == 49) {
            rangeHeight = (mContext.getResources().getDisplayMetrics().widthPixels - ScreenUtils.dpToPx(mContext, 106)) / col;
        } else {
            rangeHeight = mContext.getResources().getDisplayMetrics().widthPixels / col;
        }
        layoutParams.width = (int) rangeHeight;
        layoutParams.height = (int) (rangeHeight * col / percent);
        convertView.setLayoutParams(layoutParams);
    }

    protected void setItemViewLayout2(View convertView) {

    }
}
