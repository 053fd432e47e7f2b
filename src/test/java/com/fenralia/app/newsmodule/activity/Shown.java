package com.fenralia.app.newsmodule.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/** What a user sees on a page: controls with their word and fields with their hint, shown with a size (as laid out by the page). */
public final class Shown {
    private Shown() {
    }

    /** The shown view with this text, once the page shows it (waiting as DetailStart.until does). */
    public static TextView text(Activity a, String text) throws InterruptedException {
        return text(a.getWindow().getDecorView(), text);
    }

    public static TextView text(View root, String text) throws InterruptedException {
        DetailStart.until(() -> find(root, text, false) != null);
        TextView v = (TextView) find(root, text, false);
        if (v == null) throw new AssertionError("not shown: " + text);
        return v;
    }

    /** Taps the shown text (its first clickable container). */
    public static void tap(Activity a, String text) throws InterruptedException {
        tap(a.getWindow().getDecorView(), text);
    }

    public static void tap(View root, String text) throws InterruptedException {
        View v = text(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        DetailStart.afterTapGuards(); // as a user's, the tap comes after the app's guards against fast taps
        v.performClick();
    }

    /** The shown field whose hint says what goes in it. */
    public static EditText field(Activity a, String hint) throws InterruptedException {
        View root = a.getWindow().getDecorView();
        DetailStart.until(() -> find(root, hint, true) != null);
        EditText v = (EditText) find(root, hint, true);
        if (v == null) throw new AssertionError("no field for: " + hint);
        return v;
    }

    private static View find(View v, String text, boolean hint) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && v.getWidth() > 0 && v.getHeight() > 0
                && (hint ? v instanceof EditText && text.contentEquals(String.valueOf(((TextView) v).getHint())) : text.contentEquals(((TextView) v).getText())))
            return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text, hint);
            if (f != null) return f;
        }
        return null;
    }
}
