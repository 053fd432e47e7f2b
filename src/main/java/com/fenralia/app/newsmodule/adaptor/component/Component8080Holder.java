package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry row component (widget 998080, used as the header of the circle page): the component's
 * elements side by side, each an icon over its title; a tap opens the element.
 */
public class Component8080Holder extends BaseViewHolder {
    private final RecyclerView recyclerView;
    private final EntryAdapter adapter = new EntryAdapter();

    public Component8080Holder(View itemView) {
        super(itemView);
        Context context = getContext();
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        int pad = dp(context, 8);
        recyclerView.setPadding(pad, pad, pad, pad);
        recyclerView.setClipToPadding(false);
        recyclerView.setAdapter(adapter);
        if (itemView instanceof ViewGroup) {
            ((ViewGroup) itemView).addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void setViewHolderData(ComponentItem componentItem) {
        adapter.componentItem = componentItem;
        adapter.items.clear();
        JSONArray element = componentItem.orginDataObject != null ? componentItem.orginDataObject.optJSONArray("element") : null;
        for (int i = 0; element != null && i < element.length(); i++) {
            JSONObject obj = element.optJSONObject(i);
            if (obj != null) adapter.items.add(obj);
        }
        itemView.setVisibility(adapter.items.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static class EntryAdapter extends RecyclerView.Adapter<EntryHolder> {
        final List<JSONObject> items = new ArrayList<>();
        ComponentItem componentItem;

        @NonNull
        @Override
        public EntryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new EntryHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull EntryHolder holder, int position) {
            final JSONObject obj = items.get(position);
            String image = obj.optString("logo");
            if (TextUtils.isEmpty(image)) image = obj.optString("icon");
            holder.icon.setVisibility(TextUtils.isEmpty(image) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(image)) {
                Glide.with(holder.icon).load(image).into(holder.icon);
            }
            holder.title.setText(obj.optString("title"));
            holder.itemView.setOnClickListener(v -> ComponentClickUtils.OpenItemComponent(v.getContext(), componentItem, obj));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class EntryHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        EntryHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            int pad = dp(context, 8);
            root.setPadding(pad, 0, pad, 0);
            icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(icon, new LinearLayout.LayoutParams(dp(context, 48), dp(context, 48)));
            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            title.setTextColor(Color.parseColor("#333333"));
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setMaxWidth(dp(context, 72));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(context, 4);
            root.addView(title, lp);
        }
    }
}
