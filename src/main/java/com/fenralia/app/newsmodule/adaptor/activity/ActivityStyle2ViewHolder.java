/*
 * Binds an activity item as a titled banner: the title goes through the shared pay-tips helper and
 * the image comes from the slide picture. No date or state is set, even though a date view is
 * looked up.
 */
package com.fenralia.app.newsmodule.adaptor.activity;

import android.view.View;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder;

public class ActivityStyle2ViewHolder extends BaseStyleViewHolder {


    public TextView newsTitile;
    public CornerBlurView guideImg;
    public TextView actvity_date;


    public ActivityStyle2ViewHolder(View view) {
        super(view);
        newsTitile = Utility.findViewById(view, R.id.newsTitile);
        actvity_date = Utility.findViewById(view, R.id.actvity_date);
        guideImg = Utility.findViewById(view, R.id.guideImg);

    }

    @Override
    public void setData(ArticleItem data) {


        // The label text and both sizes come from resources, with the same arguments the other
        // activity styles pass.
        PayTipsUtilsKt.payTips(
                newsTitile, itemView.getResources().getText(R.string.pay_a_pei),
                data,
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius)
        );
        // Unlike the first style, this layout loads the slide picture rather than the list
        // picture.
        guideImg.load2(data.getSlidePic());

    }


}
