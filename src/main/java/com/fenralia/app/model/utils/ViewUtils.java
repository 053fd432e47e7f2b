/*
 * Static view helpers with no shared state: they find the activity behind a context, build list
 * layout managers, read the status bar height from the platform's dimension resource, tint a
 * drawable, and show short toasts and snackbars that do nothing without a context or view.
 */
package com.fenralia.app.model.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;

/** Small view helpers. */
public class ViewUtils {

    /** The activity behind a (possibly wrapped, e.g. tinted) view context, or null. */
    public static FragmentActivity searchTintContextHostActivity(Context context) {
        // Follows the chain of base contexts until a context that is not a wrapper ends it, so
        // null comes back when no FragmentActivity is met on the way.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) return (FragmentActivity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static LinearLayoutManager generateRecyclerLinearLayoutManager(Context context, boolean vertical) {
        return new LinearLayoutManager(context, vertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false);
    }

    public static GridLayoutManager generateRecyclerGridLayoutManager(Context context, boolean vertical, int spanCount) {
        // spanCount is the number of columns (vertical) or rows (horizontal); GridLayoutManager
        // rejects a value below 1.
        return new GridLayoutManager(context, spanCount, vertical ? GridLayoutManager.VERTICAL : GridLayoutManager.HORIZONTAL, false);
    }

    public static int getStatusBarHeight(Resources resources) {
        // getIdentifier gives 0 when the platform has no such dimension, and the height is then 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** The drawable resId, tinted with color. */
    public static Drawable tintDrawable(int color, int resId, Context context) {
        // mutate gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource; wrap lets the tint work through DrawableCompat on older
        // platforms.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, resId).mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    public static void showToast(Context context, String text) {
        if (context != null) Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** A short message (string resource) at the bottom of the screen view is on; none without a view. */
    public static void showSnackBar(View view, int resId) {
        if (view != null) Snackbar.make(view, resId, Snackbar.LENGTH_SHORT).show();
    }

    public static void showSnackBar(View view, String text) {
        if (view != null) Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
    }
}
