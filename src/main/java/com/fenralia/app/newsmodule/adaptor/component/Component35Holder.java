package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Coupon component (widget 999935): the component title, then one card per element with the
 * coupon title, its description and a "领取" (get) button; tapping a card opens the element.
 */
public class Component35Holder extends BaseViewHolder {
    private final TextView titleView;
    private final LinearLayout listLayout;

    public Component35Holder(View itemView) {
        super(itemView);
        Context context = getContext();
        int pad = Component8080Holder.dp(context, 12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, 0);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.getPaint().setFakeBoldText(true);
        root.addView(titleView);

        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(listLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (itemView instanceof ViewGroup) {
            ((ViewGroup) itemView).addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void setViewHolderData(final ComponentItem componentItem) {
        titleView.setText(componentItem.getTitle());
        titleView.setVisibility(componentItem.getTitle_type() == 0 || TextUtils.isEmpty(componentItem.getTitle()) ? View.GONE : View.VISIBLE);
        listLayout.removeAllViews();
        JSONArray element = componentItem.orginDataObject != null ? componentItem.orginDataObject.optJSONArray("element") : null;
        for (int i = 0; element != null && i < element.length(); i++) {
            final JSONObject obj = element.optJSONObject(i);
            if (obj == null) continue;
            View card = createCard(obj);
            card.setOnClickListener(v -> ComponentClickUtils.OpenItemComponent(getContext(), componentItem, obj));
            listLayout.addView(card);
        }
        itemView.setVisibility(listLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    private View createCard(JSONObject obj) {
        Context context = getContext();
        int pad = Component8080Holder.dp(context, 12);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setGravity(Gravity.CENTER_VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FFF4F0"));
        bg.setCornerRadius(Component8080Holder.dp(context, 6));
        card.setBackground(bg);
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.bottomMargin = pad;
        card.setLayoutParams(cardParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.parseColor("#E94C3D"));
        title.setText(obj.optString("title"));
        texts.addView(title);
        String desc = obj.optString("summary");
        if (TextUtils.isEmpty(desc)) desc = obj.optString("description");
        if (!TextUtils.isEmpty(desc)) {
            TextView descView = new TextView(context);
            descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            descView.setTextColor(Color.parseColor("#999999"));
            descView.setText(desc);
            texts.addView(descView);
        }
        card.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView get = new TextView(context);
        get.setText("领取");
        get.setTextColor(Color.WHITE);
        get.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int h = Component8080Holder.dp(context, 4);
        get.setPadding(pad, h, pad, h);
        GradientDrawable btn = new GradientDrawable();
        btn.setColor(Color.parseColor("#E94C3D"));
        btn.setCornerRadius(Component8080Holder.dp(context, 12));
        get.setBackground(btn);
        get.setClickable(false);
        card.addView(get);
        return card;
    }
}
