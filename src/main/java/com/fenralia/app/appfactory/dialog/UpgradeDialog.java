/*
 * Lays out the dialog in code: a centred title, the content text, and a row of buttons that share
 * the width equally. The listener decides two things. It decides whether the "以后再说" button exists,
 * and whether tapping "立即更新" closes the dialog. The update button opens updateUrl through an
 * ACTION_VIEW intent started from the activity given at construction.
 */
package com.fenralia.app.appfactory.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.appfactory.utils.UpdateConfigs;

/**
 * Tells of a new version (content) and opens its download link (updateUrl). With a listener the
 * user may go on without updating ("以后再说" calls onContinue); without one the update is forced.
 */
public class UpgradeDialog extends Dialog {
    private final Activity activity;
    private final String content;
    private final String updateUrl;
    private final UpdateConfigs.OnContinueListener listener;

    public UpgradeDialog(Activity activity, String content, String updateUrl, UpdateConfigs.OnContinueListener listener) {
        super(activity);
        // The activity is kept so the download link can be started from it when the update button
        // is tapped.
        this.activity = activity;
        this.content = content;
        this.updateUrl = updateUrl;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = Math.round(20 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(getContext());
        title.setText("发现新版本");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(0xFF333333);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView message = new TextView(getContext());
        message.setText(TextUtils.isEmpty(content) ? "" : content);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setTextColor(0xFF666666);
        message.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Without a listener there is no way to skip in the button row; only the update button is
        // added.
        if (listener != null) {
            Button later = new Button(getContext());
            later.setText("以后再说");
            later.setOnClickListener(v -> {
                dismiss();
                // The dialog is dismissed before onContinue runs, so the caller's next step
                // happens with the dialog already closed.
                listener.onContinue();
            });
            // Width 0 with weight 1 and height -2 (wrap content) lets the buttons split the row
            // evenly: two buttons take half each, a single update button takes all of it.
            buttons.addView(later, new LinearLayout.LayoutParams(0, -2, 1));
        }
        Button update = new Button(getContext());
        update.setText("立即更新");
        update.setOnClickListener(v -> {
            // An empty link opens nothing. A failure to start the intent, for example when no app
            // handles the link, is swallowed and the dialog stays as it is.
            if (!TextUtils.isEmpty(updateUrl)) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
                } catch (Exception ignored) {
                }
            }
            // A forced update keeps the dialog up; otherwise it closes once the link is opened.
            if (listener != null) dismiss();
        });
        buttons.addView(update, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(buttons);
        setContentView(root);
    }
}
