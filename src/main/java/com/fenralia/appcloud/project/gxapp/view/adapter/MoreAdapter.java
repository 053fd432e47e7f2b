/*
 * Turns a list of MoreBean.MetaBean items into rows of the item_more layout. Each row shows a
 * title, a source name with a relative publish time, a round avatar, a 16:9 thumbnail, a hit
 * count, a type badge and, for video items, an optional time label. Rows are recycled: the
 * ViewHolder kept in each row's tag holds its child views, and every field is rebound on each
 * getView call. A tap opens a different activity depending on the item's numeric type.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.MoreBean;
import com.fenralia.appcloud.project.gxapp.model.tag.NewsType;
import com.fenralia.appcloud.project.gxapp.model.utils.GlideCircleTransform;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;
import com.fenralia.appcloud.project.gxapp.model.utils.SizeUtils;
import com.fenralia.appcloud.project.gxapp.model.utils.TimeUtils;
import com.fenralia.appcloud.project.gxapp.view.activity.H5Activity;
import com.fenralia.appcloud.project.gxapp.view.activity.SelectAllActivity;
import com.fenralia.appcloud.project.gxapp.view.activity.VideoActivity;
import com.fenralia.appcloud.project.gxapp.view.activity.live.LiveInfoActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Rows are read from mList and inflated through mInflater; neither is declared here, so they come
 * from SimpleBaseAdapter and must be filled there before the list asks for views.
 */
public class MoreAdapter extends SimpleBaseAdapter<MoreBean.MetaBean> {

    private SizeUtils sizeUtils;

    public MoreAdapter(Context context) {
        super(context);
        sizeUtils =new SizeUtils(getContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated with a null parent and gets its holder attached; a recycled row
        // reuses the holder from its tag, so findViewById runs once per inflated row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_more, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MoreBean.MetaBean bean = mList.get(position);

        // Text sizes are set again on every bind, so a recycled row always gets the same sizes
        // whatever item it showed before.
        SizeUtils.setTextSize(holder.tvMoreConten,24);
        SizeUtils.setTextSize(holder.tvMoreCount,18);
        SizeUtils.setTextSize(holder.tvMoreTime,18);
        SizeUtils.setTextSize(holder.tvNameTime,18);

        // The thumbnail is 95dp tall and 16:9 wide in integer maths; if dip2px returns 285 for
        // 95dp, the width is 285*16/9 = 506 pixels.
        RelativeLayout.LayoutParams para3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        para3.height = MyUtils.dip2px(getContext(), 95);
        para3.width = MyUtils.dip2px(getContext(), 95)*16/9;
        holder.image.setLayoutParams(para3);


        // The text column gets the same 95dp height as the thumbnail so both line up in the row.
        RelativeLayout.LayoutParams para5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        para5.height = MyUtils.dip2px(getContext(), 95);
        holder.lin.setLayoutParams(para5);


        holder.tvMoreConten.setText(bean.getTitle());
        // Without a spider user, the row shows the refer name and uses the item logo as the round
        // avatar. Otherwise it shows that user's nickname and image. Either way the publish date
        // goes through TimeUtils.friendlyTimeFormat.
        if (bean.getSpiderUser() == null) {
            holder.tvNameTime.setText(bean.getReferName() + " " + TimeUtils.friendlyTimeFormat(bean .getPublishdate()));
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default_error_icon)
                    .error(R.mipmap.default_error_icon)
                    .priority(Priority.HIGH)
                    .transform(new GlideCircleTransform());
            Glide.with(getContext()).load(bean.getLogo()).apply(options).into(holder.iv_head);
        } else {
            holder.tvNameTime.setText(bean.getSpiderUser().getUserNickName() + " " + TimeUtils.friendlyTimeFormat(bean.getPublishdate()));

            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default_error_icon)
                    .error(R.mipmap.default_error_icon)
                    .priority(Priority.HIGH)
                    .transform(new GlideCircleTransform());
            Glide.with(getContext()).load(bean.getSpiderUser().getUserImage()).apply(options).into(holder.iv_head);
        }
        // The square thumbnail always loads the item logo, with a plain default icon and no circle
        // transform, so it is separate from the avatar request above.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .priority(Priority.HIGH);
        Glide.with(getContext()).load(bean.getLogo()).apply(options).into(holder.image);
        holder.tvMoreCount.setText(MyUtils.getCount(bean.getHitCount()));
        // The time label is always assigned, to prop4 or to an empty string, so a recycled row
        // never keeps the previous item's text.
        if(bean!=null&&!TextUtils.isEmpty(bean.getProp4())) {
            holder.tvMoreTime.setText(bean.getProp4());
        }
        else {
            holder.tvMoreTime.setText("");
        }
        holder.tvMoreType.setImageResource(NewsType.getTag(bean.getType()));
        // The divider and time label stay visible only when the type counts as video and prop4 is
        // non-empty. In every other case both are hidden.
        if (NewsType.isVideo(bean.getType())) {
            holder.line.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getProp4())) {
                holder.line.setVisibility(View.VISIBLE);
                holder.tvMoreTime.setVisibility(View.VISIBLE);
            }else
            {
                holder.line.setVisibility(View.GONE);
                holder.tvMoreTime.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.line.setVisibility(View.GONE);
            holder.tvMoreTime.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind and captures this position's bean, so a
        // recycled row opens the item it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Types 3 and 15 open the live page with the item id. Type 8 opens
                // SelectAllActivity with the id converted through Integer.valueOf, plus the title,
                // url, summary and logo as sharing data.
                if (bean.getType() == 3 || bean.getType() == 15) {
                    Intent intent = new Intent(context, LiveInfoActivity.class);
                    intent.putExtra("", bean.getId());
                    context.startActivity(intent);
                } else if (bean.getType() == 8) {
                    Intent intent=new Intent(getContext(), SelectAllActivity.class);
                    intent.putExtra("",Integer.valueOf(bean.getId()));
                    intent.putExtra("title",bean.getTitle());
                    intent.putExtra("url",bean.getUrl());
                    intent.putExtra("des",bean.getSummary());
                    intent.putExtra("img",bean.getLogo());

                    getContext().startActivity(intent);
                }
                else if (bean.getType() == 4) {
                    Intent intent1 = new Intent(context, H5Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title",bean.getTitle());
                    bundle.putString("data",bean.getUrl());
                    intent1.putExtras(bundle);
                    context.startActivity(intent1);
                } else {
                    // Any other type, including values NewsType does not list, falls through to
                    // the video page.
                    Intent intent = new Intent(context, VideoActivity.class);
                    intent.putExtra("", bean.getId());
                    context.startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return convertView;
    }

    /**
     * Holds the row's child views, found once when the row is inflated, so that binding only sets
     * their content.
     */
    class ViewHolder {

        TextView tvMoreConten;
        ImageView image;
        ImageView tvMoreType;
        TextView tvMoreCount;
        TextView tvMoreTime;
        TextView tvNameTime;
        LinearLayout lin;
        RelativeLayout rlImg;
        ImageView iv_head;
        TextView line;

        public ViewHolder(View convertView) {
            tvMoreConten = (TextView) convertView.findViewById(R.id.tv_more_conten);
            image = (ImageView) convertView.findViewById(R.id.image);
            tvMoreType = (ImageView) convertView.findViewById(R.id.tv_more_type);
            tvMoreCount = (TextView) convertView.findViewById(R.id.tv_more_count);
            tvMoreTime = (TextView) convertView.findViewById(R.id.tv_more_time);
            tvNameTime = (TextView) convertView.findViewById(R.id.tv_name_time);
            lin = (LinearLayout) convertView.findViewById(R.id.lin);
            rlImg = (RelativeLayout) convertView.findViewById(R.id.rl_img);
            iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            line = (TextView) convertView.findViewById(R.id.line);
        }
    }
}
