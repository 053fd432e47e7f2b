package com.fenralia.app.appfactory.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** Popup lists shown from the bottom of a page. */
public class PopupWindowUtil {
    public interface OnItemClick {
        void onItemClick(int position, String text);
    }

    /**
     * The map-app chooser of a place: a title row (0), a hint row (1), then Tencent Maps (2), Amap (3), Baidu Maps (4) and
     * cancel. A tap closes the list and reports the row.
     */
    public static PopupWindow homeListPopupWindow(Activity activity, View parent, OnItemClick click) {
        String[] rows = {"导航到这里", "请选择地图", "腾讯地图", "高德地图", "百度地图", "取消"};
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < rows.length; i++) {
            TextView row = new TextView(activity);
            row.setText(rows[i]);
            row.setGravity(Gravity.CENTER);
            row.setPadding(pad, pad, pad, pad);
            row.setTextColor(i < 2 ? Color.GRAY : Color.BLACK);
            int position = i;
            row.setOnClickListener(v -> {
                popup.dismiss();
                if (click != null) click.onItemClick(position, rows[position]);
            });
            list.addView(row);
        }
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return popup;
    }
}
