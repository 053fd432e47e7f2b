package com.fenralia.app.share.view;

import android.content.Context;

/** The share grid's count badge: the same small red label as the news module's BadgeView. */
public class BadgeView extends com.fenralia.app.newsmodule.view.BadgeView {
    public BadgeView(Context context) {
        super(context);
    }
}
