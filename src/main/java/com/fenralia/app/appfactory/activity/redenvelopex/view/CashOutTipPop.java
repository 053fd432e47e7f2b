/*
 * Builds a self-contained popup with one white centred tip on a translucent black panel; a caller
 * only constructs it and shows it where it chooses. It closes on a tap on the text or a touch
 * outside.
 */
package com.fenralia.app.appfactory.activity.redenvelopex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** Tells the user the balance is not yet enough to withdraw; a tap closes it. */
public class CashOutTipPop extends PopupWindow {

    public CashOutTipPop(Context context) {
        super(context);
        // 20 dp converted to pixels for the screen density, e.g. 60 px at density 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        TextView tip = new TextView(context);
        tip.setText("余额未达到提现金额，继续加油吧");
        tip.setTextColor(Color.WHITE);
        tip.setGravity(Gravity.CENTER);
        tip.setPadding(pad, pad, pad, pad);
        tip.setOnClickListener(v -> dismiss());
        setContentView(tip);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An alpha of 0xCC over black is about 80% opaque.
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
