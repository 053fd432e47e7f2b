package com.fenralia.app.appfactory.utils;

import android.text.TextUtils;
import android.view.View;

import com.fenralia.app.model.activity.BaseBackActivity;

/** Sets a screen's title bar: the title and, if given, a text button on the right with its click. */
public class SimpleTitleUtil {

    public SimpleTitleUtil(BaseBackActivity activity, String title, String rightText, View.OnClickListener onRightClick) {
        activity.setTitle(title);
        if (TextUtils.isEmpty(rightText)) return;
        activity.setMoreText(rightText);
        if (onRightClick != null) {
            activity.mMoreText.setOnClickListener(onRightClick);
            activity.mTitlebar_MoreContainer.setOnClickListener(onRightClick);
        }
    }
}
