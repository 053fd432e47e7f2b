/*
 * Binds one subscribed-account row with its avatar, name, latest dynamic time and text, and a
 * notice dot. The dot shows when the account has a nonzero new dynamic time and either no local
 * record exists or the stored last visit is not later than that time. A tap stamps the current
 * time as the last visit, saves it through PublicNumberDao and opens the author detail screen. On
 * the next bind, the dot then stays hidden unless a newer dynamic arrives.
 */
package com.lanmelor.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.newsmodule.R;
import com.lanmelor.details.MediaAuthorDetailActivity;
import com.lanmelor.interfaces.ISubscribeData;
import com.lanmelor.model.attentionlist.PublicNumber;
import com.lanmelor.model.attentionlist.PublicNumberDao;

import java.util.Map;

public class MySubscribeContentViewHolder extends BaseSubscribeViewHolder{
    private final String TAG = MySubscribeContentViewHolder.class.getSimpleName();
    private ImageView imageIcon;      //封面图
    private View viewHasNotice;       //红点
    private TextView tvTitle;         //标题
    private TextView tvTime ;         //时间
    private TextView tvDesc ;         //描述
    /**
     * Item from the latest bind; the click listener reads this field when it runs, not the
     * argument it was bound with.
     */
    private PublicNumber publicNumber;
    PublicNumberDao publicNumberDao = PublicNumberDao.getInstance();

    public MySubscribeContentViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBindViewHolder(ISubscribeData obj) {
        imageIcon = (ImageView) itemView.findViewById(R.id.image_my_subscribe_content_icon);
        viewHasNotice = itemView.findViewById(R.id.view_my_subscribe_content_notice);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_my_subscribe_content_title);
        tvTime = (TextView) itemView.findViewById(R.id.tv_my_subscribe_content_time);
        tvDesc = (TextView) itemView.findViewById(R.id.view_my_subscribe_content_desc);
        publicNumber = (PublicNumber) obj;
        // An image value of "0" or an empty one falls back to the default user logo.
        if(!"0".equals(publicNumber.getUserImage()) && !TextUtils.isEmpty(publicNumber.getUserImage()) ){
            FunKt.load(imageIcon, publicNumber.getUserImage());
        }else {
            imageIcon.setImageResource(R.drawable.new_user_logo_login);
        }
        // Show the notice dot when there is a dynamic newer than the last visit
        Map<Long, PublicNumber> all = publicNumberDao.queryAll();
        PublicNumber localPublicNumber = all.get(publicNumber.getUserId());
        if(0 != publicNumber.getNewDynamicTime() &&
                (null == localPublicNumber || localPublicNumber.getLastTime() <= publicNumber.getNewDynamicTime())){
            viewHasNotice.setVisibility(View.VISIBLE);
        }else {
            viewHasNotice.setVisibility(View.GONE);
        }
        tvTitle.setText(publicNumber.getUserName());
        tvTime.setText(publicNumber.getNewDynamicTime_format());
        tvDesc.setText(publicNumber.getNewDynamicContent());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicNumber.setLastTime(System.currentTimeMillis());
                publicNumberDao.save(publicNumber);
                Intent intent = new Intent(itemView.getContext(), MediaAuthorDetailActivity.class);
                intent.putExtra("author_id", publicNumber.getUserId());
                itemView.getContext().startActivity(intent);
            }
        });
    }




}
