/*
 * Lists the user's own tip-offs plus an optional closing "more" entry, with all views built in
 * code. The row type comes from each item's BaoLiaoMetaType. Type 1 gives a centred text cell in
 * the main colour; any other value gives a row with title, time, a coloured review state and a
 * cover on the right. setList replaces the data and addList appends, notifying only the new range.
 * getData lets the listener's owner look up the item at the position it receives. Every row, the
 * "more" entry included, reports its live position to the listener on tap.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenralia.app.model.news.BaoLiaoMeta;
import com.fenralia.app.newsmodule.fragment.baoliao.OnItemClickListener;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own tip-offs: title, time and review state (1 reviewing, 4 passed, 5 rejected) with
 * the cover on the right. An item of BaoLiaoMetaType 1 is the closing "more tip-offs" entry.
 * A tap goes to the listener with the position.
 */
public class MyBaoLiaoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_MORE = 1;

    private final Context context;
    private final OnItemClickListener listener;
    /**
     * Owned list: setList and addList copy entries in, so the caller's later changes to its own
     * list don't show here.
     */
    private final List<BaoLiaoMeta> data = new ArrayList<>();

    public MyBaoLiaoListAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setList(List<BaoLiaoMeta> list) {
        data.clear();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    public void addList(List<BaoLiaoMeta> list) {
        if (list == null || list.isEmpty()) return;
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * Like List.get, this throws for an out-of-range position. It is meant for the positions the
     * listener receives.
     */
    public BaoLiaoMeta getData(int position) {
        return data.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only BaoLiaoMetaType 1 makes the "more" cell; every other value is an ordinary row.
        return data.get(position).getBaoLiaoMetaType() == 1 ? TYPE_MORE : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE) {
            TextView more = new TextView(parent.getContext());
            more.setText("查看更多爆料");
            more.setGravity(Gravity.CENTER);
            more.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            more.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(parent.getContext()).getMainColor());
            // The "more" cell is 48 dp tall and full width. It uses an anonymous ViewHolder
            // because it holds no fields.
            more.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
            return new RecyclerView.ViewHolder(more) {
            };
        }
        return new ItemHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Set before the type check, so the "more" cell is clickable too. The position is read at
        // tap time, and -1 (holder gone from the list) is dropped.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos >= 0) listener.onClick(pos);
        });
        if (!(holder instanceof ItemHolder)) return;
        ItemHolder h = (ItemHolder) holder;
        BaoLiaoMeta meta = data.get(position);
        h.title.setText(meta.getTitle());
        h.time.setText(meta.getAddTime_format());
        String state;
        int color;
        // Status 1 is reviewing (amber), 4 passed (green), 5 rejected (red). Any other code leaves
        // an empty label in grey; for example, status 2 shows no state.
        switch (meta.getStatus()) {
            case 1:
                state = "审核中";
                color = Color.parseColor("#FFF0AF2C");
                break;
            case 4:
                state = "审核通过";
                color = Color.parseColor("#FF78D34B");
                break;
            case 5:
                state = "未通过";
                color = Color.parseColor("#FFDE5556");
                break;
            default:
                state = "";
                color = Color.GRAY;
        }
        h.state.setText(state);
        h.state.setTextColor(color);
        // With no logo the cover is GONE, and the weighted text column takes the freed width.
        if (TextUtils.isEmpty(meta.getLogo())) {
            h.cover.setVisibility(ImageView.GONE);
        } else {
            h.cover.setVisibility(ImageView.VISIBLE);
            Glide.with(h.cover).load(meta.getLogo()).centerCrop().into(h.cover);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Uses the adapter's context and rounds to the nearest pixel: 15 dp at density 2.75 is 41.25,
     * and adding 0.5 truncates to 41 px.
     */
    private int dp(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A non-static inner class, so its constructor can call the adapter's dp helper.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        final TextView title, time, state;
        final ImageView cover;

        ItemHolder(Context c) {
            super(new LinearLayout(c));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.HORIZONTAL);
            int p = dp(15);
            root.setPadding(p, dp(12), p, dp(12));
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout texts = new LinearLayout(c);
            texts.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(c);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(Color.parseColor("#333333"));
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(title);
            LinearLayout bottom = new LinearLayout(c);
            bottom.setOrientation(LinearLayout.HORIZONTAL);
            bottom.setPadding(0, dp(6), 0, 0);
            time = new TextView(c);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            time.setTextColor(Color.parseColor("#999999"));
            bottom.addView(time);
            state = new TextView(c);
            state.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            state.setPadding(dp(10), 0, 0, 0);
            bottom.addView(state);
            texts.addView(bottom);
            // Width 0 with weight 1 lets the text column take all the width left of the 110 by 72
            // dp cover and its 10 dp margin.
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            cover = new ImageView(c);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(dp(110), dp(72));
            clp.leftMargin = dp(10);
            root.addView(cover, clp);
        }
    }
}
