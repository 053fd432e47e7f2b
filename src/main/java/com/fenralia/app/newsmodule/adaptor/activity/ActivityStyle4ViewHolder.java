/*
 * Binds an activity item as a title with pay tips over a slide picture, and sets the picture's
 * height from the width handed to resizeImgLayout.
 */
package com.fenralia.app.newsmodule.adaptor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ActivityStyle4ViewHolder extends BaseStyleViewHolder {


    public TextView tvTitle;

    public CornerBlurView itemIcon;
    SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.getDefault());


    public ActivityStyle4ViewHolder(View view) {
        super(view);
        itemIcon = Utility.findViewById(view, R.id.itemIcon);
        tvTitle = Utility.findViewById(view, R.id.tvtitle);
    }

    @Override
    public void setData(ArticleItem data) {

        PayTipsUtilsKt.payTips(
                tvTitle, itemView.getResources().getText(R.string.pay_a_pei),
                data,
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius)
        );

        itemIcon.load2(data.getSlidePic());

    }


    @Override
    protected void resizeImgLayout(int width) {
        ViewGroup.LayoutParams lp33 = itemIcon.getLayoutParams();
        // Height is width divided by 2.7692308 and cast down to int; a width of 1000 gives about
        // 361.1, stored as 361.
        lp33.height = (int) (width / 2.7692308f);
        itemIcon.setLayoutParams(lp33);
        // Here the picture view itself is resized, not a wrapper layout as in the third style.
        // setLayoutParams applies the height and postInvalidate queues a redraw.
        itemIcon.postInvalidate();
    }
}
