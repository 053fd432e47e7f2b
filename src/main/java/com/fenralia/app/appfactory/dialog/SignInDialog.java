/*
 * Builds the dialog's view in code when it is first created: a vertical, centred column holding a
 * title, a message and a close button. The text comes from the BaseMessageReciver passed to the
 * constructor and is read in onCreate. A null receiver gives the plain "签到" title and an empty
 * message.
 */
package com.fenralia.app.appfactory.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fenralia.app.model.news.BaseMessageReciver;

/** Shows the result of the daily sign-in (the server's answer message) with a button to close. */
public class SignInDialog extends Dialog {
    private final BaseMessageReciver reciver;

    public SignInDialog(FragmentActivity activity, BaseMessageReciver reciver) {
        super(activity);
        this.reciver = reciver;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 20 dp to pixels. At density 2.0 this gives 40 px; the message gets half of that
        // above and below.
        int pad = Math.round(20 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(0xFF333333);
        // The success title needs both a receiver and state true; a receiver with state false also
        // shows the plain title.
        title.setText(reciver != null && reciver.state ? "签到成功" : "签到");
        root.addView(title);

        TextView message = new TextView(getContext());
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setTextColor(0xFF666666);
        message.setPadding(0, pad / 2, 0, pad / 2);
        // A null or empty server message becomes "", so the row stays in the layout with no text.
        message.setText(reciver == null || TextUtils.isEmpty(reciver.message) ? "" : reciver.message);
        root.addView(message);

        Button ok = new Button(getContext());
        ok.setText("知道了");
        // Closing only dismisses the dialog; nothing is reported back to the caller.
        ok.setOnClickListener(v -> dismiss());
        root.addView(ok);
        setContentView(root);
    }
}
