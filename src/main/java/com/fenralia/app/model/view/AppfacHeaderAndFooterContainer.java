package com.fenralia.app.model.view;

import android.content.Context;
import android.widget.LinearLayout;

/** The box a list puts its header (or footer) views in, as one list header; full list width. */
public class AppfacHeaderAndFooterContainer extends LinearLayout {
    public AppfacHeaderAndFooterContainer(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
