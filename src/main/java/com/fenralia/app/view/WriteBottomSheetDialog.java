/*
 * Builds a vertical list of four centred 16sp lines from OPTIONS, the last one being cancel. Any
 * tap dismisses the sheet first. A tap on one of the first three lines then passes its index to
 * the callback from setCall. No call is made for cancel, or when no callback has been set.
 */
package com.fenralia.app.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Asks what the user wants to write: an article (0), a picture set (1) or a video (2). */
public class WriteBottomSheetDialog extends BottomSheetDialog {

    public interface FunCallBack {
        void onFun(int position);
    }

    private static final String[] OPTIONS = {"发布图文", "发布图集", "发布视频", "取消"};
    private FunCallBack call;

    public WriteBottomSheetDialog(Context context) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        for (int i = 0; i < OPTIONS.length; i++) {
            TextView item = new TextView(context);
            item.setText(OPTIONS[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setPadding(pad, pad, pad, pad);
            final int position = i;
            item.setOnClickListener(v -> {
                dismiss();
                // Only the last index, the cancel line, is left out here. An option added before
                // cancel is reported without changing this test.
                if (position < OPTIONS.length - 1 && call != null) call.onFun(position);
            });
            list.addView(item);
        }
        setContentView(list);
    }

    public void setCall(FunCallBack call) {
        this.call = call;
    }
}
