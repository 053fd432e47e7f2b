/*
 * Shows ShootingBean entries as an icon with a name in a recycled list and turns a tap on an icon
 * into a single-choice selection. The tap sets the check flag of every bean in the adapter's list
 * and then posts a ShootingResponse on the default EventBus. Subscribers elsewhere receive the
 * whole list and the chosen position.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.ShootingBean;
import com.fenralia.appcloud.project.gxapp.model.beans.ShootingResponse;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ShootingAdapter extends SimpleBaseAdapter<ShootingBean> {

    public ShootingAdapter(ArrayList<ShootingBean> mList, Context context) {
        super(mList, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShootingViewHolder holder;
        if (convertView == null) {
            // The holder is cached in the view tag so recycled rows skip findViewById.
            convertView = mInflater.inflate(R.layout.adapter_shooting, null);
            holder = new ShootingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShootingViewHolder) convertView.getTag();
        }

        ShootingBean bean = mList.get(position);
        holder.tvName.setText(bean.getName());
        // getIcon must return a drawable resource id, since its value is passed to
        // setImageResource.
        holder.tvShooting.setImageResource(bean.getIcon());

        holder.tvShooting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Exactly one bean, the one at the tapped position, ends up checked. For a tap at
                // position 2 in a list of four, indexes 0, 1 and 3 are cleared.
                for(int i=0;i<mList.size();i++){
                    if(i==position){
                        mList.get(i).setCheck(true);
                    }else {
                        mList.get(i).setCheck(false);
                    }
                }
                ShootingResponse response = new ShootingResponse();
                // The event carries the list after the check flags were updated, together with the
                // tapped position.
                response.setList((ArrayList<ShootingBean>) mList);
                response.setPostion(position);
                EventBus.getDefault().post(response);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;
    }

    static class ShootingViewHolder {
        ImageView tvShooting;
        TextView tvName;

        public ShootingViewHolder(View itemView) {
            tvShooting = (ImageView) itemView.findViewById(R.id.tv_shooting);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
