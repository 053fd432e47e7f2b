/*
 * Binds subscribed accounts into rows showing the avatar, nickname and description, with fallback
 * text when the description is empty. Tapping a row opens MatrixInfoActivity for that account's
 * user id, which leads to the account home page. Rows reuse a tag-stored ViewHolder, and sizes and
 * text sizes are applied again on every bind.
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

import java.util.List;

/**
 * describe:已订阅矩阵
 */

public class HaveMatrixAdapter extends MyBaseAdapter<MatrixBean> {
    private AdapterClickListener adapterClickListener;

    public HaveMatrixAdapter(Context context, List<MatrixBean> list) {
        super(context, list);

    }

    /**
     * Passes straight to the base class and adds no behaviour of its own.
     */
    @Override
    public void setCount(int count) {
        super.setCount(count);
    }


    /**
     * Inflates or reuses the row, applies the fixed image and text sizes, then binds this
     * position's data.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_have_matrix, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        SizeUtils.setLayoutSize(viewHolder.delete, 120, 120);
        SizeUtils.setTextSize(viewHolder.tv_title, 22);
        SizeUtils.setTextSize(viewHolder.tv_content, 18);
        viewHolder.tv_title.setText(dataList.get(position).getUserNickName());
        // A null or empty description shows the placeholder text "暂无" instead of leaving the row
        // blank.
        if (dataList.get(position).getDescription() != null && !dataList.get(position).getDescription().equals("")) {
            viewHolder.tv_content.setText(dataList.get(position).getDescription());
        } else {
            viewHolder.tv_content.setText("暂无");
        }
        // Only an error image is set, with no placeholder, so the avatar view keeps whatever it
        // showed until loading ends.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_logo).priority(Priority.HIGH).transform(new GlideCircleTransform());
        Glide.with(getContext()).load(dataList.get(position).getUserImage()).apply(options).into(viewHolder.delete);
        // The listener is set again on each bind so that a recycled row opens the account at its
        // current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's user id is passed to MatrixInfoActivity, which loads that account's
                // profile and articles.
                openActivity(MatrixInfoActivity.class, dataList.get(position).getUserId());
            }
        });
        return view;
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    /**
     * Holder for the avatar (held in the field named delete), title and description views.
     */
    class ViewHolder {
        ImageView delete;
        TextView tv_title;
        TextView tv_content;

        public ViewHolder(View view) {
            delete = (ImageView) view.findViewById(R.id.iv_image);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
        }

    }

    public interface AdapterClickListener {
        void delete(int position);
    }
}
