package com.torvarex.project.yunfu.adapter;

import android.view.View;

import androidx.annotation.NonNull;

/** The user's own join request and its result, on the detail screen. */
public class OrgMsgApplyResultHolder extends OrgMsgItemHolder {
    /** binding: the inflated layout's binding; the rows are read from the root. */
    public OrgMsgApplyResultHolder(@NonNull View root, Object binding) {
        super(root);
    }
}
