/*
 * Shows and hides the soft keyboard through InputMethodManager; hiding needs only a window token,
 * so any view attached to the window will do.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtils {
    public static void showSoftInput(Context context, View view) {
        // The view takes focus first so the keyboard attaches to it; SHOW_IMPLICIT marks the
        // request as not made explicitly by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Hides the keyboard of whichever view of the activity has the focus. */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies the window token.
        if (view == null) view = activity.getWindow().getDecorView();
        hideSoftInput(activity, view);
    }
}
