package com.lanmelor.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenralia.app.newsmodule.R;

/** The accounts-by-tag screen, whose tag can also be chosen from outside (selectTab). */
public class XSubscribeMoreFragment extends SubscribeMoreFragment {
    /** Checks the tag at position (the tags' buttons carry their position as id). */
    public void selectTab(int position) {
        View root = getView();
        RadioGroup group = root != null ? root.findViewById(R.id.RadioGroup) : null;
        if (group != null && group.findViewById(position) instanceof RadioButton) group.check(position);
    }
}
