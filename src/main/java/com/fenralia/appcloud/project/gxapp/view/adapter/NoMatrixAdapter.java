/*
 * Lists MatrixBean entries in rows that show a round user image and the user's nickname. It reuses
 * rows through a ViewHolder kept in the row tag and binds again on every getView call. Tapping a
 * row opens MatrixInfoActivity with that entry's user id, passed under the "data" extra by the
 * inherited openActivity helper.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.MatrixBean;
import com.fenralia.appcloud.project.gxapp.model.utils.GlideCircleTransform;
import com.fenralia.appcloud.project.gxapp.model.utils.SizeUtils;
import com.fenralia.appcloud.project.gxapp.view.activity.matrix.MatrixInfoActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class NoMatrixAdapter extends MyBaseAdapter<MatrixBean> {

    public NoMatrixAdapter(Context context, List<MatrixBean> dataList) {
        super(context, dataList);
    }
    /**
     * Only forwards to the base class; the value is kept in the base count field.
     */
    public void setCount(int count)
    {
       super.setCount(count);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_no_matrix, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image view is sized to 120 by 120 units and the title text size is set on every
        // bind, so recycled rows stay uniform.
        SizeUtils.setLayoutSize(holder.delete, 120, 120);
        SizeUtils.setTextSize(holder.tv_title, 18);
        holder.tv_title.setText(dataList.get(position).getUserNickName());
        // Only an error image is set and no placeholder, so the default logo appears only when
        // loading fails.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_logo)
                .priority(Priority.HIGH)
                .transform(new GlideCircleTransform());
        Glide.with(getContext()).load(dataList.get(position).getUserImage()).apply(options).into(holder.delete);
        // Position is final so the listener reads the entry at the index bound here; the listener
        // is replaced on each bind, so recycled rows open the current user.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openActivity(MatrixInfoActivity.class, dataList.get(position).getUserId());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;
    }



    /**
     * The field named delete holds the iv_logo image view, which shows the avatar.
     */
    class ViewHolder {
        ImageView delete;
        TextView tv_title;
        public ViewHolder( View convertView) {
            delete = (ImageView) convertView.findViewById(R.id.iv_logo);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        }
    }

    private AdapterClickListener adapterClickListener;

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    public interface AdapterClickListener {
        void delete(int position);
    }


}
