/*
 * Binds a section header row: it shows the item's date as text in the app tint color, tints the
 * row's existing image with the same color, and opens the subscribe-more screen on tap.
 */
package com.lanmelor.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.lanmelor.activity.XSubscribeMoreActivity;
import com.lanmelor.interfaces.ISubscribeData;

public class MySubscribeTitleViewHolder extends BaseSubscribeViewHolder<ISubscribeData> {


    private TextView tvTitle;
    private ImageView image;

    public MySubscribeTitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBindViewHolder(ISubscribeData obj) {
        tvTitle = (TextView) itemView.findViewById(R.id.tv_my_subscribe_title);
        // getDate() must be non-null here, since its toString() becomes the title.
        tvTitle.setText(obj.getDate().toString());
        tvTitle.setTextColor(DefaultBgUtil.getTintColor(itemView.getContext()));
        image = (ImageView) itemView.findViewById(R.id.image);
        Drawable drawable = image.getDrawable();
        // The drawable already in the layout is tinted in place; no new image is loaded.
        Utility.tintDrawable(DefaultBgUtil.getTintColor(itemView.getContext()), drawable);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(itemView.getContext(), XSubscribeMoreActivity.class);
                itemView.getContext().startActivity(intent);
            }
        });
    }
}
