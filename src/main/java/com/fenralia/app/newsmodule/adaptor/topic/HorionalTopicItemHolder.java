/*
 * Binds one article into a horizontal topic card: a title with a pay label, a publish day, a
 * thumbnail and, for live types, a status badge. The constructor looks up views and copes with
 * some being absent from the layout. setData is called on each bind and hides or shows each piece
 * for the current article, since a holder may be reused.
 */
package com.fenralia.app.newsmodule.adaptor.topic;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.utils.TimeUtils;
import com.utils.read.ReadPlayView2;

public class HorionalTopicItemHolder extends RecyclerView.ViewHolder{
    public boolean isSmall;
    TextView itemTitle;
    CornerBlurView itemLogo;
    TextView timeLabel;
    LinearLayout liveTag;
    ReadPlayView2 playView ;
    TextView tvTime;
    TextView stateText;

    public HorionalTopicItemHolder(@NonNull View itemView) {
        super(itemView);
        // Lookup failures are caught so the holder is still created. setData still uses itemTitle
        // and itemLogo without null checks, so any layout used here must contain them.
        try {
            itemTitle = itemView.findViewById(R.id.itemTitle);
            tvTime = itemView.findViewById(R.id.tv_time);
            itemTitle.setIncludeFontPadding(false);
            itemLogo = itemView.findViewById(R.id.itemLogo);
             timeLabel = itemView.findViewById(R.id.timeLabel);
            if (timeLabel != null) {
                timeLabel.setIncludeFontPadding(false);
            }
            liveTag = itemView.findViewById(R.id.stateLayout);
             playView = itemView.findViewById(R.id.readPlayView);
             stateText = itemView.findViewById(R.id.stateText);
            if (stateText != null) {
                stateText.setIncludeFontPadding(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setData(ArticleItem data) {
        // Adds a pay label to the title, using label text plus the size and corner radius from
        // resources.
        PayTipsUtilsKt.payTips(itemTitle,itemView.getResources().getText(R.string.pay_a_pei),data,itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        // The time label is always hidden when the layout has one.
        if (timeLabel!=null){
            timeLabel.setVisibility(View.GONE);
        }
        String day= TimeUtils.formatTimeToDay(data.getPublishdate());
        if(tvTime!=null){
            Log.e("devtype:",""+data.getType());

            // Type 1 hides the date and every other type shows it. The text is set in both cases,
            // so showing it later needs no reformat.
            if(data.getType()==1){

                tvTime.setVisibility(View.GONE);
            }
            else{
                tvTime.setVisibility(View.VISIBLE);


            }
            tvTime.setText(day);
        }

        itemLogo.load2(data.getLogo());
        // Types 3 and 15 show the badge. liveStatus 1 means live, with a white animated play view;
        // 2 means ended; 0 means booking; 3 means replay. Any other status leaves the badge text
        // and background from the previous bind. These types need liveTag, stateText and playView
        // to be present.
        if (data.getType() == 3||data.getType() == 15) {
            liveTag.setVisibility(View.VISIBLE);
            Context context = liveTag.getContext();
            int drawableId;
            switch (data.liveStatus) {
                case 1:
                    stateText.setText("直播中");
                    playView.setVisibility(View.VISIBLE);
                    playView.setPaintColor(Color.WHITE);
                    playView.start();
                    drawableId = R.drawable.yl_normal_btn_shape_s;
                    liveTag.setBackground(ContextCompat.getDrawable(context, drawableId));
                    break;
                case 2:
                    stateText.setText("直播结束");
                    playView.setVisibility(View.GONE);
                    drawableId = R.drawable.live_finish_tag_bg;
                    liveTag.setBackground(ContextCompat.getDrawable(context, drawableId));
                    break;
                case 0:
                    playView.setVisibility(View.GONE);
                    stateText.setText("预约");
                    drawableId = R.drawable.yl_normal_btn_shape_s;
                    liveTag.setBackground(ContextCompat.getDrawable(context, drawableId));
                    break;
                case 3:
                    playView.setVisibility(View.GONE);
                    stateText.setText("直播回看");
                    drawableId = R.drawable.live_back_tag_bg;
                    liveTag.setBackground(ContextCompat.getDrawable(context, drawableId));
                    break;
            }
        } else {
            if (liveTag != null){
                liveTag.setVisibility(View.GONE);
            }
        }
    }
}
