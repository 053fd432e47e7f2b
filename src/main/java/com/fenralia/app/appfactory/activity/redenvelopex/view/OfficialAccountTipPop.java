/*
 * Shows a white prompt and two tappable choices stacked in a translucent black panel. Either
 * choice first dismisses the popup and then reports to the public listener field: onGoAction for
 * the first choice, refreshUserInfo for the second. The listener is optional, and while it is null
 * a tap only closes the popup.
 */
package com.fenralia.app.appfactory.activity.redenvelopex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Withdrawals need the official account followed: offers to go and follow it, or, once followed,
 * to check again (refreshUserInfo).
 */
public class OfficialAccountTipPop extends PopupWindow {

    public interface OfficialAccountTipPopListener {
        void onGoAction();

        /** The user says the account is followed: reload the user's data to check. */
        void refreshUserInfo();
    }

    /**
     * Read when a choice is tapped, not at construction, so it can be assigned or replaced after
     * the popup is built.
     */
    public OfficialAccountTipPopListener listener;

    public OfficialAccountTipPop(Context context) {
        super(context);
        // 16 dp in pixels, used as the panel padding and as the gap above each choice.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        TextView tip = new TextView(context);
        tip.setText("提现前请先关注公众号");
        tip.setTextColor(Color.WHITE);
        TextView go = new TextView(context);
        go.setText("去关注");
        go.setTextColor(Color.WHITE);
        go.setGravity(Gravity.CENTER);
        go.setPadding(0, pad, 0, 0);
        go.setOnClickListener(v -> {
            // Dismissed before the callback runs, so the popup is already gone when the listener
            // reacts.
            dismiss();
            if (listener != null) listener.onGoAction();
        });
        TextView done = new TextView(context);
        done.setText("我已关注");
        done.setTextColor(Color.WHITE);
        done.setGravity(Gravity.CENTER);
        done.setPadding(0, pad, 0, 0);
        done.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.refreshUserInfo();
        });
        content.addView(tip);
        content.addView(go);
        content.addView(done);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
        // Outside touches close the popup without calling the listener.
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
