/*
 * Watches raw touches before any view sees them. A touch that starts within 24dp of the left edge
 * and lifts more than a third of the screen width further right acts as a back press.
 */
package com.fenralia.app.model.activity;

import android.view.MotionEvent;

/** A screen that closes when swiped from its left edge to the right. */
public abstract class SwipeBackFragmentActivity extends FragmentActivity4ChangeTheme {
    /** The swipe-back gesture; a page turns it off with setSupportSwipe(false). */
    public final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();
    /**
     * The down x of an edge touch, or -1 when the current touch did not start at the edge.
     */
    private float downX = -1;

    public static class SwipeBackLayout {
        boolean supportSwipe = true;

        public void setSupportSwipe(boolean supportSwipe) {
            this.supportSwipe = supportSwipe;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!swipeBackLayout.supportSwipe) return super.dispatchTouchEvent(ev);
        float edge = 24 * getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // With density 2 the edge is 48px: a down at x 30 is kept, while a down at x 60
                // stores -1.
                downX = ev.getX() < edge ? ev.getX() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // On a 1080px-wide screen the finger must lift more than 360px right of where it
                // went down. That up event is then consumed, so the views beneath never receive
                // it.
                if (downX >= 0 && ev.getX() - downX > getResources().getDisplayMetrics().widthPixels / 3f) {
                    downX = -1;
                    onBackPressed();
                    return true;
                }
                downX = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
