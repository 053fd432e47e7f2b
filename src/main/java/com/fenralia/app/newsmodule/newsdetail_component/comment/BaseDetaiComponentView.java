package com.fenralia.app.newsmodule.newsdetail_component.comment;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

/**
 * Base of the blocks added below a news detail (comments, ...): a vertical LinearLayout that keeps
 * the context and the fragment manager it places its fragments with.
 */
public class BaseDetaiComponentView extends LinearLayout {
    protected Context mContext;
    protected FragmentManager fragmentManager;

    public BaseDetaiComponentView(Context context, FragmentManager fragmentManager) {
        super(context);
        this.mContext = context;
        this.fragmentManager = fragmentManager;
        setOrientation(VERTICAL);
    }
}
