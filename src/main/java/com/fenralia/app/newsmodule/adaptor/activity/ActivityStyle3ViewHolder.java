/*
 * Binds an activity item as a wide banner with a title, a slide picture and a start–end date
 * range. setData binds the title and image first, so they appear even if the date step fails, and
 * then formats both JSON times as day strings. resizeImgLayout sizes the image container from a
 * given width at a fixed 2.4 ratio.
 */
package com.fenralia.app.newsmodule.adaptor.activity;

import android.annotation.SuppressLint;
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
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class ActivityStyle3ViewHolder extends BaseStyleViewHolder {


    public TextView newsTitile;
    public CornerBlurView guideImg;
    public TextView actvity_date;
    public View imgLayout;
    SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.getDefault());


    public ActivityStyle3ViewHolder(View view) {
        super(view);
        newsTitile = Utility.findViewById(view, R.id.newsTitile);
        actvity_date = Utility.findViewById(view, R.id.actvity_date);
        imgLayout = Utility.findViewById(view, R.id.imgLayout);
        guideImg = Utility.findViewById(view, R.id.guideImg);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setData(ArticleItem data) {

        PayTipsUtilsKt.payTips(
                newsTitile, itemView.getResources().getText(R.string.pay_a_pei),
                data,
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius)
        );
        guideImg.load2(data.getSlidePic());


        // Times are stored in seconds and scaled to milliseconds, and a missing key reads as 0.
        // Unlike the first style there is no comparison with the current clock, so only the range
        // is shown.
        try {
            String s;
            JSONObject jsonObject = data.orginDataObject;
            long startTime = (long) jsonObject.optLong("startTime") * 1000;
            long endTime = (long) jsonObject.optLong("endTime") * 1000;

            Date start = new Date(startTime), end = new Date(endTime);
            String formatStart = mDateFormat.format(start);
            String formatEnd = mDateFormat.format(end);

            s = formatStart + " — " + formatEnd;

            actvity_date.setText(s);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void resizeImgLayout(int width) {
        ViewGroup.LayoutParams layoutParams = imgLayout.getLayoutParams();
        // Height is width divided by 2.4, cast down to int; for a width of 1080 the container
        // becomes 450 pixels tall.
        layoutParams.height = (int) (width / 2.4f);
        imgLayout.setLayoutParams(layoutParams);
        // setLayoutParams applies the new height, and postInvalidate then queues a redraw, which
        // may also be called off the main thread.
        imgLayout.postInvalidate();
    }
}
