/*
 * Binds one activity item into a row with a state badge, a date line, a title with pay tips and a
 * list picture. setData reads start and end times in seconds from the item's original JSON and
 * compares them with the current clock. From that it picks one of three sets of badge text, colour
 * and background, plus a matching date line. After that block it binds the title and the image,
 * whatever the block did.
 */
package com.fenralia.app.newsmodule.adaptor.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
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

public class ActivityStyle1ViewHolder extends BaseStyleViewHolder {


    public TextView itemLable;
    public CornerBlurView itemIcon;
    public TextView itemState;
    public TextView itemTime;
    /**
     * Each holder keeps its own day-only formatter in the default locale, and both dates in
     * setData go through it.
     */
    SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.getDefault());


    public ActivityStyle1ViewHolder(View view) {
        super(view);

        itemLable = Utility.findViewById(view, R.id.itemLable);
        itemTime = Utility.findViewById(view, R.id.itemtime);
        itemState = Utility.findViewById(view, R.id.tv_state);
        itemIcon = Utility.findViewById(view, R.id.itemIcon);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setData(ArticleItem data) {
        try {
            String s;
            JSONObject jsonObject = data.orginDataObject;
            // optLong gives 0 for a missing key, so a missing time becomes millisecond 0; for
            // example, 1700000000 seconds becomes 1700000000000 ms.
            long startTime = (long) jsonObject.optLong("startTime") * 1000;
            long endTime = (long) jsonObject.optLong("endTime") * 1000;

            long presentTime = System.currentTimeMillis();

            Date start = new Date(startTime), end = new Date(endTime);
            String formatStart = mDateFormat.format(start);
            String formatEnd = mDateFormat.format(end);

            // The running branch includes both bounds: a clock equal to startTime or endTime fails
            // both strict tests and lands in the else branch. With both keys missing, both times
            // are 0 and the clock is past endTime, so the ended branch runs.
            if (presentTime < startTime) {
                itemState.setText("未开始");
                itemState.setTextColor(Color.parseColor("#FFDBC9A7"));
                itemState.setBackgroundResource(R.drawable.bg_activity_small_state1);
                s = "开始时间 " + formatStart;

                itemTime.setText(s);
            } else if (presentTime > endTime) {
                itemState.setText("已结束");
                itemState.setTextColor(Color.parseColor("#FF333333"));
                itemState.setBackgroundResource(R.drawable.bg_activity_small_state2);
                s = "结束时间 " + formatEnd;
                itemTime.setText(s);
            } else {
                itemState.setText("进行中");
                itemState.setTextColor(Color.parseColor("#FFFFFFFF"));
                itemState.setBackgroundResource(R.drawable.bg_activity_small_state3);
                s = formatStart + " — " + formatEnd;

                itemTime.setText(s);
            }

        } catch (Exception e) {
            // A missing JSON object or a formatting error is only logged, and the title and image
            // below are still bound.
            e.printStackTrace();
        }

        PayTipsUtilsKt.payTips(
                itemLable, itemView.getResources().getText(R.string.pay_a_pei),
                data, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size), itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius)
        );
        itemIcon.load2(data.getListPic());
    }


}
