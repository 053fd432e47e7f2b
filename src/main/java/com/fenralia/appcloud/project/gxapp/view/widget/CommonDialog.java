/*
 * Wraps AlertDialog.Builder in chained setters, with the left button as the negative one and the
 * right button as the positive one. builder(context) must be called first, because every other
 * setter uses the inner builder it creates.
 */
package com.fenralia.appcloud.project.gxapp.view.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/** A two-button confirmation dialog. */
public class CommonDialog {

    public static class Builder {
        private AlertDialog.Builder builder;

        public Builder builder(Context context) {
            builder = new AlertDialog.Builder(context);
            return this;
        }

        public Builder setTitle(String title) {
            // A null or empty title is skipped, so the dialog gets no title text.
            if (!TextUtils.isEmpty(title)) builder.setTitle(title);
            return this;
        }

        public Builder setMsg(String msg) {
            builder.setMessage(msg);
            return this;
        }

        public Builder setLeftButton(String text) {
            // Passes a null listener, so a tap on this button only dismisses the dialog.
            return setLeftButton(text, null);
        }

        public Builder setLeftButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder setRightButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public AlertDialog create() {
            return builder.create();
        }
    }
}
