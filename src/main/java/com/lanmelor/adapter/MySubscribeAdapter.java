/*
 * Builds its rows in code rather than from layouts, giving their views the ids the holders look
 * up. The entry's getType picks the row: 0 gives a title row with a right arrow, and any other
 * type gives an icon, then a title, notice dot and time, and a one-line description below them.
 * onBindViewHolder hands each entry to the holder made for it.
 */
package com.lanmelor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.lanmelor.interfaces.ISubscribeData;

import java.util.ArrayList;
import java.util.List;

/** The user's subscriptions: the header row (type 0) that leads to more accounts, then one row per followed account. */
public class MySubscribeAdapter extends RecyclerView.Adapter<BaseSubscribeViewHolder> {
    private final Context context;
    /**
     * setData replaces this list without notifying, so the caller must refresh the adapter;
     * getData returns the live list.
     */
    private List<ISubscribeData> data = new ArrayList<>();

    public MySubscribeAdapter(Context context) {
        this.context = context;
    }

    public List<ISubscribeData> getData() {
        return data;
    }

    @SuppressWarnings("unchecked")
    public void setData(List data) {
        // A null list becomes an empty one, so getItemCount returns 0. The raw cast is unchecked,
        // so an element that isn't an ISubscribeData only fails when getType reaches it.
        this.data = data != null ? (List<ISubscribeData>) data : new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public BaseSubscribeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float dp = context.getResources().getDisplayMetrics().density;
        // 15 dp of padding; at density 3 that is 45 px.
        int pad = (int) (15 * dp);
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        if (viewType == 0) {
            // Width 0 with weight 1 lets the title take all the room left of the 16 dp arrow.
            row.addView(text(R.id.tv_my_subscribe_title, 15), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            ImageView more = image(R.id.image, 16 * dp);
            more.setImageResource(R.drawable.ic_right);
            row.addView(more);
            return new MySubscribeTitleViewHolder(row);
        }
        row.addView(image(R.id.image_my_subscribe_content_icon, 44 * dp));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.addView(text(R.id.tv_my_subscribe_content_title, 15), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        View notice = new View(context);
        notice.setId(R.id.view_my_subscribe_content_notice);
        // The notice dot is a 6 dp square in a fixed colour, placed between the title and the
        // time.
        notice.setBackgroundColor(0xFFF93D45);
        top.addView(notice, new LinearLayout.LayoutParams((int) (6 * dp), (int) (6 * dp)));
        top.addView(text(R.id.tv_my_subscribe_content_time, 12));
        texts.addView(top);
        TextView desc = text(R.id.view_my_subscribe_content_desc, 13);
        desc.setSingleLine();
        texts.addView(desc);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return new MySubscribeContentViewHolder(row);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseSubscribeViewHolder holder, int position) {
        holder.onBindViewHolder(data.get(position));
    }

    private TextView text(int id, float sizeSp) {
        TextView tv = new TextView(context);
        tv.setId(id);
        // The one-argument setTextSize takes scaled pixels (sp).
        tv.setTextSize(sizeSp);
        return tv;
    }

    private ImageView image(int id, float sizePx) {
        ImageView iv = new ImageView(context);
        iv.setId(id);
        // sizePx is already in pixels, so callers multiply by density; the cast truncates, e.g. 44
        // dp at density 2.75 gives 121 px.
        iv.setLayoutParams(new LinearLayout.LayoutParams((int) sizePx, (int) sizePx));
        return iv;
    }
}
