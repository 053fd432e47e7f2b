/*
 * Shows short toasts of two kinds: plain system toasts, optionally repositioned by a gravity, and
 * centred custom toasts built in code. The custom ones are a rounded coloured box with white text
 * and an optional icon on top. The resource-id overloads resolve their string first and delegate
 * to the text versions.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, int resId, int gravity) {
        show(context, context.getString(resId), gravity);
    }

    public static void show(Context context, String msg, int gravity) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void showCustomView(Context context, int resId) {
        showCustomView(context, context.getString(resId));
    }

    public static void showCustomView(Context context, String msg) {
        // 0xCC000000 is black with an alpha byte of 0xCC, which gives a mostly opaque dark box.
        showGrayCustomView(context, msg, 0xCC000000);
    }

    /** centred toast: the message on a rounded box of the given colour */
    public static void showGrayCustomView(Context context, String msg, int bgColor) {
        show(context, msg, 0, bgColor);
    }

    /** centred toast: an icon above the message */
    public static void showIconToast(Context context, String msg, int iconRes) {
        show(context, msg, iconRes, 0xCC000000);
    }

    public static void showToast(Context context, String msg, int iconRes) {
        showIconToast(context, msg, iconRes);
    }

    /**
     * Sizes are given in dp and scaled by screen density. At density 2 the padding is 40 px left
     * and right and 24 px top and bottom, with a 16 px corner radius.
     */
    private static void show(Context context, String msg, int iconRes, int bgColor) {
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding((int) (20 * d), (int) (12 * d), (int) (20 * d), (int) (12 * d));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(8 * d);
        bg.setColor(bgColor);
        box.setBackground(bg);
        // An iconRes of 0 means no icon, which is how the box-only variant calls this method.
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            box.addView(icon);
        }
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText(msg);
        box.addView(text);
        // The views are built on the caller's context, while the toast itself uses the application
        // context.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(box);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
