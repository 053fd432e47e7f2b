/*
 * Builds the bottom sheet's content in code: a prompt, a confirm line and a cancel line, stacked
 * vertically with 16dp of padding. Cancel only dismisses the sheet. The confirm line does nothing
 * until setSureClickListener gives it a listener. Nothing here dismisses the sheet when confirm is
 * tapped, so that listener has to close it if the sheet should go away.
 */
package com.fenralia.app.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Offers to become a (non-certified) self-media author before writing; "sure" goes to the listener. */
public class CertificationBottomSheetDialog extends BottomSheetDialog {

    private final TextView sure;

    public CertificationBottomSheetDialog(Context context) {
        super(context);
        // Converts 16dp to pixels for the current screen density, so 48px at density 3. The two
        // action lines use half of it above and below.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        TextView tips = new TextView(context);
        tips.setText("发布内容需要先开通自媒体号，是否立即开通？");
        tips.setPadding(0, 0, 0, pad);
        sure = new TextView(context);
        sure.setText("立即开通");
        sure.setGravity(Gravity.CENTER);
        sure.setPadding(pad, pad / 2, pad, pad / 2);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(pad, pad / 2, pad, pad / 2);
        cancel.setOnClickListener(v -> dismiss());
        content.addView(tips);
        content.addView(sure);
        content.addView(cancel);
        setContentView(content);
    }

    public void setSureClickListener(View.OnClickListener listener) {
        sure.setOnClickListener(listener);
    }
}
