/*
 * Binds a live channel card: the logo, the channel name with its pay tip, the current program
 * name, and a disabled seek bar with start and end labels. The bar and labels are derived from the
 * "nowPlayBill" object in the item's raw JSON. The constructor looks up every view once.
 */
package com.fenralia.app.newsmodule.adaptor.video.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseExtraStyleViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class LiveNewsExtraStyle2LayoutHolder extends BaseExtraStyleViewHolder {

    public CornerBlurView channelLogo;
    public TextView channelName;
    public TextView channelProgram;
    public SeekBar seekBar;
    public TextView tvaAllTime, tvProgress;

    public LiveNewsExtraStyle2LayoutHolder(View view) {
        super(view);

        channelLogo = (CornerBlurView) view.findViewById(R.id.channelLogo);
        channelName = (TextView) view.findViewById(R.id.channelName);
        channelProgram = (TextView) view.findViewById(R.id.channelProgram);
        tvProgress = (TextView) view.findViewById(R.id.tv_progress);
        tvaAllTime = (TextView) view.findViewById(R.id.tv_sumtime);
        seekBar = (SeekBar) view.findViewById(R.id.sb_live);

    }

    /**
     * orginDataObject is read directly, so it must be non-null. A missing "nowPlayBill", or one
     * with an empty name, resets the bar to 0 and both labels to "00:00".
     */
    public void setExtraLiveStyleItemData(ArticleItem articleItem) {
        channelLogo.load2(articleItem.getLogo());

        PayTipsUtilsKt.payTips(
                channelName,
                itemView.getResources().getText(R.string.pay_a_pei),
                articleItem,
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

        // 设置SeekBar可用与否
        seekBar.setEnabled(false);
        // Clearing the padding lets the bar span its full width with no inset.
        seekBar.setPadding(0, 0, 0, 0);
        JSONObject nowPlayBill = articleItem.orginDataObject.optJSONObject("nowPlayBill");

        if (nowPlayBill == null) {
            seekBar.setProgress(0);
            tvaAllTime.setText("00:00");
            tvProgress.setText("00:00");
        } else {
            // optString gives an empty string for a missing key. An empty or malformed time makes
            // parse throw, and the catch leaves the bar and both time labels as they were.
            String startTime = nowPlayBill.optString("starttime");
            String endTime = nowPlayBill.optString("endtime");
            String name = nowPlayBill.optString("name");

            // Times must match "yyyy-MM-dd HH:mm:ss". The labels show only hours and minutes.
            SimpleDateFormat sdfProgress = new SimpleDateFormat("HH:mm");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd " + "HH:mm:ss");

            channelProgram.setText(name);
            if (!TextUtils.isEmpty(name)) {//有名字--显示进度
                Date start = null;
                Date end = null;
                long startTimeDate = 0L;
                long endTimeDate = 0L;
                long newDataTime = 0L;
                try {
                    start = sdf.parse(startTime);
                    end = sdf.parse(endTime);
                    startTimeDate = start.getTime();
                    endTimeDate = end.getTime();
                    newDataTime = System.currentTimeMillis();
                    if (newDataTime >= endTimeDate) {//现在的时间超过了结束时间-即播到头了
                        seekBar.setProgress(100);
                    } else if (newDataTime < startTimeDate) {//开始时间还没到
                        seekBar.setProgress(0);
                    } else {//可以走进度
                        // Both the max and the progress are whole minutes since the start. For
                        // example, a 10:00–11:30 program viewed at 10:45 gives max 90 and progress
                        // 45. The 100 and 0 branches leave the max unchanged.
                        seekBar.setMax((int) ((endTimeDate - startTimeDate) / 1000 / 60));
                        seekBar.setProgress((int) ((newDataTime - startTimeDate) / 1000 / 60));
                    }

                    // The end time goes in the total label and the start time in the progress
                    // label, for example 11:30 and 10:00.
                    tvaAllTime.setText(sdfProgress.format(end));
                    tvProgress.setText(sdfProgress.format(start));

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                //没有名字--进度归零
            } else {
                seekBar.setProgress(0);
                tvaAllTime.setText("00:00");
                tvProgress.setText("00:00");
            }
        }

    }

}
