package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tab-choosing component: the elements as a row of tabs. The chosen tab's element is handed to
 * ComponentClickUtils.handleTableComponentClick, so the list tagged otherData below the component
 * shows its content; the first tab is chosen when the component is bound.
 */
public class ChooseTableComponentHolder extends BaseViewHolder {
    private final LinearLayout tabLayout;
    private ComponentItem componentItem;
    private int selectIndex = -1;

    public ChooseTableComponentHolder(View itemView) {
        super(itemView);
        Context context = getContext();
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        tabLayout.setGravity(Gravity.CENTER_VERTICAL);
        scrollView.addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (itemView instanceof ViewGroup) {
            ((ViewGroup) itemView).addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void setViewHolderData(ComponentItem item) {
        boolean sameComponent = item == componentItem;
        this.componentItem = item;
        if (sameComponent && tabLayout.getChildCount() > 0) return;
        tabLayout.removeAllViews();
        selectIndex = -1;
        JSONArray element = item.orginDataObject != null ? item.orginDataObject.optJSONArray("element") : null;
        int pad = Component8080Holder.dp(getContext(), 12);
        for (int i = 0; element != null && i < element.length(); i++) {
            final JSONObject obj = element.optJSONObject(i);
            if (obj == null) continue;
            final int index = tabLayout.getChildCount();
            TextView tab = new TextView(getContext());
            tab.setText(obj.optString("title"));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(pad, pad, pad, pad);
            tab.setTag(obj);
            tab.setOnClickListener(v -> select(index, true));
            tabLayout.addView(tab);
        }
        if (tabLayout.getChildCount() > 0) {
            select(0, false);
        }
    }

    private void select(int index, boolean userClick) {
        if (index == selectIndex && userClick) return;
        selectIndex = index;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == index;
            tab.setSelected(selected);
            tab.setTextColor(selected ? Color.parseColor("#E94C3D") : Color.parseColor("#333333"));
            tab.getPaint().setFakeBoldText(selected);
            tab.invalidate();
        }
        JSONObject obj = (JSONObject) tabLayout.getChildAt(index).getTag();
        ComponentClickUtils.handleTableComponentClick(getContext(), componentItem, obj, otherData, userClick);
    }
}
