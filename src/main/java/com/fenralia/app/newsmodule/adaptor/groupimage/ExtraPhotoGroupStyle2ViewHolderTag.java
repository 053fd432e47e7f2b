/*
 * Binds an ArticleItem to a group-photo row with one large image beside a stacked pair of smaller
 * images. It sets the title, comment count, time and source much like the style-1 holder. It then
 * rewrites the RelativeLayout rules so the pair sits at the parent's end, with img1 before it,
 * when alignRight is true, or at the parent's start, with img1 after it, otherwise. The pair's
 * width is derived from a fixed group height. Finally it loads up to three images from the item's
 * image JSON, with the rounded radius arguments mirrored between the two alignments.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class ExtraPhotoGroupStyle2ViewHolderTag extends ExtraBaseStyleViewHolderTag {
    public ViewGroup groupPhotoContainer;
    public ViewGroup doubleImageContainer;
    public TextView newsTitile;
    public TextView newsCommentLabel;
    public TextView time;
    public TextView source;
    public CornerBlurView img1;
    public CornerBlurView img2;
    public CornerBlurView img3;

    public ExtraPhotoGroupStyle2ViewHolderTag(View view) {
        super(view);
        groupPhotoContainer = (ViewGroup) Utility.findViewById(view,R.id.groupPhotoContainer);
        doubleImageContainer = (ViewGroup) Utility.findViewById(view,R.id.doubleImageContainer);
        newsTitile = view.findViewById(R.id.newsTitile);
        newsCommentLabel = view.findViewById(R.id.common_num);
        time = view.findViewById(R.id.time);
        source = view.findViewById(R.id.source);
        img1 = view.findViewById(R.id.img1);
        img2 = view.findViewById(R.id.img2);
        img3 = view.findViewById(R.id.img3);

    }

    /**
     * alignRight decides which side the stacked pair occupies, and it also decides which radius
     * arguments each image receives.
     */
    public void setPhotoGroupExtraStyle(Context context, ArticleItem item, boolean alignRight) {
    PayTipsUtilsKt.payTips(newsTitile, itemView.getResources().getText(R.string.pay_a_pei), item,itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        newsCommentLabel.setText(item.getCommentCount() + getContext().getResources().getString(R.string.comment_one));
        if (!TextUtils.isEmpty(item.getPublishdate_format())){
            String newsTime = item.getPublishdate_format();
            time.setText(newsTime);
            time.setVisibility(View.VISIBLE);
        } else {
            time.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(item.getReferName())) {
            source.setVisibility(View.GONE);
        } else {
            source.setVisibility(View.VISIBLE);
            source.setText(item.getReferName());
        }
        int magin = context.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
        int maginInnerSize = context.getResources().getDimensionPixelSize(R.dimen.dimen3);
        int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
        int maxHeight = context.getResources().getDimensionPixelSize(R.dimen.group_image_extra_style2_bigimg_height);
        int singleHeight = (maxHeight - maginInnerSize) / 2;
        int singlewidth = (int) (4f / 3 * singleHeight);
        RelativeLayout.LayoutParams img1Params = (RelativeLayout.LayoutParams) img1.getLayoutParams();
        RelativeLayout.LayoutParams img2img3LayoutParams = (RelativeLayout.LayoutParams) doubleImageContainer.getLayoutParams();
        // The same LayoutParams objects keep the rules from any earlier call on this holder. So
        // each branch first removes the opposite anchors and then adds its own, so that img1 is
        // never anchored on both sides of the container.
        if (alignRight) {
            img1Params.removeRule(RelativeLayout.END_OF);
            img2img3LayoutParams.alignWithParent = true;
            img2img3LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            img2img3LayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            // getRules() returns 0 for a verb with no anchor, so START_OF is added only when it is
            // not already set.
            if (img1Params.getRules()[RelativeLayout.START_OF] == 0) {
                img1Params.addRule(RelativeLayout.START_OF, R.id.doubleImageContainer);
            }
            // In this branch the inner gap goes on the pair's start side, between img1 and the
            // pair. The else branch puts it on img1's start instead.
            img1Params.setMarginStart(0);
            img1Params.setMarginEnd(0);
            img2img3LayoutParams.setMarginStart(maginInnerSize);
        } else {
            img2img3LayoutParams.alignWithParent = false;
            img2img3LayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            img2img3LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            img1Params.removeRule(RelativeLayout.START_OF);
            // This mirrors the check above for END_OF. In this layout img1 follows the pair.
            if (img1Params.getRules()[RelativeLayout.END_OF] == 0)
                img1Params.addRule(RelativeLayout.END_OF, R.id.doubleImageContainer);
            img2img3LayoutParams.setMarginStart(0);
            img2img3LayoutParams.setMarginEnd(0);
            img1Params.setMarginStart(maginInnerSize);
        }
        // Reassigning the params is what makes the rule and margin changes take effect. The parent
        // is then invalidated and asked to lay out again.
        img1.setLayoutParams(img1Params);
        img2img3LayoutParams.width = singlewidth;
        doubleImageContainer.setLayoutParams(img2img3LayoutParams);
        groupPhotoContainer.invalidate();
        groupPhotoContainer.requestLayout();
        CornerBlurView[] imgs = {img1,img2,img3};
        JSONArray array = null;
        try {
            // As in style 1, a null image string becomes "null" and fails to parse. In that case
            // all three slots get the default drawable.
            array = new JSONArray("" + item.getImage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < 3; i++) {
            Drawable defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            // Slots beyond the array's length, and entries that are not objects, fall through to
            // the default drawable below.
            JSONObject object = array == null || i >= array.length() ? null : array.optJSONObject(i);
            float roundRadius = itemView.getResources().getDimension(R.dimen.defaultloading_roundradius);
            if (object != null) {
                // The radius argument positions are swapped between the two branches. For example,
                // img1 uses the first and third arguments when aligned right, and the second and
                // fourth otherwise.
                if (alignRight) {
                    if (i == 0) {
                        img1.load2(object.optString("src"),roundRadius,0,roundRadius,0);
                    } else if (i == 2){
                        img3.load2(object.optString("src"),0,0,0,roundRadius);
                    } else {
                        img2.load2(object.optString("src"),0,roundRadius,0,0);
                    }
                } else {
                    if (i == 0) {
                        img1.load2(object.optString("src"),0,roundRadius,0,roundRadius);
                    } else if (i == 2){
                        img3.load2(object.optString("src"),0,0,roundRadius,0);
                    } else {
                        img2.load2(object.optString("src"),roundRadius,0,0,0);
                    }
                }
            } else {
                imgs[i].load2(defaultDrawable);
            }
        }
    }
}
