package com.torvarex.project.yunfu.adapter;

import android.view.View;

import androidx.annotation.NonNull;

/** An admin's organisation message (a join request to review) on the detail screen. */
public class OrgMsgInvalidateTypeHolder extends OrgMsgItemHolder {
    /** binding: the inflated item layout's binding; the rows are read from the root. */
    public OrgMsgInvalidateTypeHolder(@NonNull View root, Object binding) {
        super(root);
    }
}
