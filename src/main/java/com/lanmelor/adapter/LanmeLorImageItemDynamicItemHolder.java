/*
 * Builds its picture cell in code by adding a square, centre-cropped image to the given item view;
 * updateData has Glide load each URL into that image.
 */
package com.lanmelor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/** One square picture cell of a member post's picture grid. */
public class LanmeLorImageItemDynamicItemHolder extends RecyclerView.ViewHolder {
    private final ImageView image;

    public LanmeLorImageItemDynamicItemHolder(View itemView) {
        super(itemView);
        image = new SquareImage(itemView.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cast applies to the density alone, so the fraction is dropped before doubling: a
        // density of 2.75 gives 2 * 2 = 4 px of padding.
        int pad = (int) itemView.getResources().getDisplayMetrics().density * 2;
        itemView.setPadding(pad, pad, pad, pad);
        ((ViewGroup) itemView).addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void updateData(String url) {
        Glide.with(image).load(url).into(image);
    }

    private static class SquareImage extends ImageView {
        SquareImage(Context context) { super(context); }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec for both sides makes the height equal the width, so every
            // cell is square.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
