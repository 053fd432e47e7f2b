/*
 * Binds an ArticleItem to a group-photo list row: the title with a pay label, the publish time,
 * the comment count, the source, an image-count tip and up to three images. The three-argument
 * overload stores showBottom before it calls the two-argument overload, because that overload
 * reads the field to choose between loading three tiles from the item's image JSON and loading
 * only the logo into img1. It then shows either the double-image container or the large tip.
 * Calling the two-argument overload on its own uses whatever showBottom was stored last, which is
 * false on a fresh holder.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtraPhotoGroupStyle1ViewHolderTag extends ExtraBaseStyleViewHolderTag {
    public TextView newsTitile;
    public TextView tvNewsTip;
    public TextView tvNewsTipBig;
    public CornerBlurView img1;
    public CornerBlurView img2;
    public CornerBlurView img3;
    public TextView commentNum;
    public TextView time;
    public TextView source;
    public LinearLayout doubleImageContainer;
    /**
     * Package-private flag that setPhotoGroupExtraStyle(Context, ArticleItem) branches on. It is
     * false until the three-argument overload assigns it.
     */
    boolean showBottom;

    public ExtraPhotoGroupStyle1ViewHolderTag(View view) {
        super(view);
        doubleImageContainer = (LinearLayout) Utility.findViewById(view,R.id.doubleImageContainer);
        newsTitile = view.findViewById(R.id.newsTitile);
        tvNewsTip = view.findViewById(R.id.tvNewsTip);
        tvNewsTipBig = view.findViewById(R.id.tvNewsTipBig);
        img1 = view.findViewById(R.id.img1);
        img2 = view.findViewById(R.id.img2);
        img3 = view.findViewById(R.id.img3);
        commentNum = view.findViewById(R.id.common_num);
        time = view.findViewById(R.id.time);
        source = view.findViewById(R.id.source);
    }

    public void setPhotoGroupExtraStyle(Context context, ArticleItem item, boolean showBottom) {
        this.showBottom = showBottom;
        // This must come after the assignment above, because the called overload reads
        // this.showBottom and not the parameter.
        setPhotoGroupExtraStyle(context, item);
        // With the bottom hidden, the large tip shows the image count that the hidden container
        // area would otherwise sit beside.
        if (!showBottom) {
            doubleImageContainer.setVisibility(View.GONE);
            tvNewsTipBig.setVisibility(View.VISIBLE);
        } else {
            doubleImageContainer.setVisibility(View.VISIBLE);
            tvNewsTipBig.setVisibility(View.GONE);
        }
    }

    public void setPhotoGroupExtraStyle(Context context, ArticleItem item) {
        PayTipsUtilsKt.payTips(newsTitile, itemView.getResources().getText(R.string.pay_a_pei), item,itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        if (!TextUtils.isEmpty(item.getPublishdate_format())){
            String newsTime = item.getPublishdate_format();
            time.setText(newsTime);
            time.setVisibility(View.VISIBLE);
        } else {
            time.setVisibility(View.GONE);
        }
        // The count is concatenated with a localized suffix, so a count of 5 becomes "5" followed
        // by that string.
        commentNum.setText(item.getCommentCount() + getContext().getResources().getString(R.string.comment_one));
        if (TextUtils.isEmpty(item.getReferName())) {
            source.setVisibility(View.GONE);
        } else {
            source.setVisibility(View.VISIBLE);
            source.setText(item.getReferName());
        }
        tvNewsTip.setVisibility(View.VISIBLE);
        // Both tips get the same count text and icon, so whichever one the caller leaves visible
        // shows the same label.
        tvNewsTip.setText(item.getImage_counts() + "图");
        tvNewsTipBig.setText(item.getImage_counts() + "图");
        Drawable drawable = ContextCompat.getDrawable(tvNewsTip.getContext(),R.drawable.icon_image_model_img);
        tvNewsTip.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        tvNewsTipBig.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        JSONArray array = null;
        try {
            // A null image string becomes the text "null". org.json rejects that as an array, so
            // the catch leaves array null and every tile gets the default drawable.
            array = new JSONArray("" + item.getImage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CornerBlurView[] imgs = {img1,img2,img3};
        float roundRadius = itemView.getResources().getDimension(R.dimen.defaultloading_roundradius);
        if (showBottom) {
            for (int i = 0; i < 3; i++) {
                // A slot gets an object only when it is within the array and holds a JSON object.
                // With two entries, slots 0 and 1 load their "src", and slot 2 falls back to the
                // default drawable.
                JSONObject object = array == null || i >= array.length() ? null : array.optJSONObject(i);
                if (object != null) {
                    if (i == 0) {
                        // Each slot passes roundRadius in different radius arguments: slot 0 in
                        // the first two, slot 1 only in the third, and slot 2 only in the fourth.
                        img1.load2(object.optString("src"),roundRadius,roundRadius,0,0);
                    } else if (i == 2) {
                        img3.load2(object.optString("src"),0,0,0,roundRadius);
                    } else {
                        img2.load2(object.optString("src"),0,0,roundRadius,0);
                    }
                } else {
                    imgs[i].load2(AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
                }
            }
        } else {
            // Without the bottom row, only img1 is loaded, from the logo with all four radii
            // equal. img2 and img3 are left as they were.
            img1.load2(item.getLogo(), roundRadius, roundRadius, roundRadius, roundRadius);
        }
    }
}
