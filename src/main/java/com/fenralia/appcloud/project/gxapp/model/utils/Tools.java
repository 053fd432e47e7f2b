/*
 * Hides the soft keyboard using the window token of the activity's focused view. It does nothing
 * when there is no activity or no focused view.
 */
package com.fenralia.appcloud.project.gxapp.model.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Tools {

    /** Closes the soft keyboard of the activity's focused view, if any. */
    public static void hideSoftInput(Activity activity) {
        // A null activity or an unfocused window means there is no window token to close.
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token of the focused view tells the input method which window's keyboard to hide.
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
