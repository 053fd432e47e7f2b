package com.fenralia.app.reslib.view;

import android.content.Context;

/** The wait dialog shown while a follow or a publish is sent. */
public class AttentionSimpleDialog extends SimpleDialog {
    public AttentionSimpleDialog(Context context) {
        super(context);
    }
}
