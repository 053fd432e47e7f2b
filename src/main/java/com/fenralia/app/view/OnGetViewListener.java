package com.fenralia.app.view;

import android.view.View;

/** Gives XViewPager the view inside which a touch must not turn into a page swipe. */
public interface OnGetViewListener {
    View getView();
}
