/*
 * Keeps at most one module-wide loading dialog in a static field. Each show call first dismisses
 * whatever dialog is already up, so two overlapping requests never stack dialogs. The dialog is
 * closed by calling disMissDialog or by calling showWithStatus with false.
 */
package com.fenralia.appcloud.project.gxapp.model.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/** The one loading dialog shown while a request of the module runs. */
public class DialogUtils {
    /**
     * Static and shared across screens, so any caller's dismiss closes the dialog another caller
     * opened.
     */
    private static ProgressDialog dialog;

    public static void showWithStatus(Context context, boolean show) {
        // Runs before the guard, so showWithStatus(ctx, false) works as a plain dismiss.
        disMissDialog();
        // A dialog needs a live Activity window, so a non-Activity context or a finishing activity
        // shows nothing.
        if (!show || !(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        dialog = new ProgressDialog(context);
        dialog.setMessage("\u52a0\u8f7d\u4e2d...");
        dialog.show();
    }

    public static void disMissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        // Cleared even when the dialog was not showing, so the next call starts from a clean
        // state.
        dialog = null;
    }
}
