/*
 * Builds a bottom popup in code: a list, an 8 dp divider and a cancel row stacked in a white
 * vertical layout. Showing it dims the host activity's window to 0.6 alpha. Any dismissal, whether
 * by row tap, cancel or outside touch, puts the alpha back to 1 through the dismiss listener.
 * Callers set an adapter and an item listener before calling show.
 */
package com.fenralia.app.newsmodule.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Bottom sheet popup listing choices of type T (e.g. the stream lines of an audio channel) with a
 * cancel row; a tap on a row goes to the item click listener and closes the popup.
 * audio_bottom_list is public so callers can correct the position for header views.
 */
public class AudioBottomPopWin<T> extends PopupWindow {
    public ListView audio_bottom_list;
    private final Context context;
    private AdapterView.OnItemClickListener itemClickListener;

    public AudioBottomPopWin(Context context) {
        super(context);
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        audio_bottom_list = new ListView(context);
        // The caller's listener runs before dismiss, so it still sees the popup open. Without a
        // listener a tap just closes it.
        audio_bottom_list.setOnItemClickListener((parent, view, position, id) -> {
            if (itemClickListener != null) itemClickListener.onItemClick(parent, view, position, id);
            dismiss();
        });
        root.addView(audio_bottom_list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#F2F2F2"));
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));

        TextView cancel = new TextView(context);
        cancel.setText(android.R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setTextColor(Color.parseColor("#333333"));
        cancel.setOnClickListener(v -> dismiss());
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable with a non-null background lets a touch outside
        // the content, or the back key, close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Restoring alpha here rather than in each close path covers every way the popup can go
        // away.
        setOnDismissListener(() -> setWindowAlpha(1f));
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setListAdaptor(ListAdapter adapter) {
        audio_bottom_list.setAdapter(adapter);
    }

    /** Shows the popup at the bottom of the window that holds parent. */
    public void show(View parent) {
        // The showing check keeps a second call from showing the popup twice over.
        if (parent == null || isShowing()) return;
        setWindowAlpha(0.6f);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void setWindowAlpha(float alpha) {
        // A non-activity context has no window to dim, so the popup then shows without dimming.
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: 50 dp at density 2.75 gives 137.5 + 0.5 = 138.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
