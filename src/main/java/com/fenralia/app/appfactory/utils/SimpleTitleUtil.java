package com.fenralia.app.appfactory.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.model.activity.BaseBackActivity;

/**
 * Sets a screen's title bar: the title and, if given, a text button on the right with its click.
 * A screen that hides the base title bar shows its own, in its layout: back, tv_title and tv_right.
 */
public class SimpleTitleUtil {

    public SimpleTitleUtil(BaseBackActivity activity, String title, String rightText, View.OnClickListener onRightClick) {
        activity.setTitle(title);
        if (!activity.showTitleBar()) {
            activity.findViewById(R.id.back).setOnClickListener(v -> activity.backClicked());
            ((TextView) activity.findViewById(R.id.tv_title)).setText(title);
            TextView right = activity.findViewById(R.id.tv_right);
            right.setText(rightText);
            right.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
            if (onRightClick != null) right.setOnClickListener(onRightClick);
            return;
        }
        if (TextUtils.isEmpty(rightText)) return;
        activity.setMoreText(rightText);
        if (onRightClick != null) {
            activity.mMoreText.setOnClickListener(onRightClick);
            activity.mTitlebar_MoreContainer.setOnClickListener(onRightClick);
        }
    }
}
