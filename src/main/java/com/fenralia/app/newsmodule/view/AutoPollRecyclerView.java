/*
 * Scrolls the list 2 px horizontally every 16 ms by reposting itself as a Runnable, about 125 px a
 * second. running marks whether the loop should continue, canRun lets owners halt it, and touches
 * pause and resume it.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/** A horizontal list that scrolls on by itself while running (start / stop); a touch pauses it. */
public class AutoPollRecyclerView extends RecyclerView implements Runnable {
    private static final long TICK = 16;
    /** false while the list is too short to roll */
    public boolean canRun = true;
    private boolean running;

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        canRun = true;
        // Cancelling any pending tick first keeps two loops from running at once.
        if (running) stop();
        running = true;
        postDelayed(this, TICK);
    }

    public void stop() {
        running = false;
        removeCallbacks(this);
    }

    @Override
    public void run() {
        // Once either flag is false no tick is reposted, so the loop ends. Only start, or a touch
        // release while running, posts a new tick.
        if (!running || !canRun) return;
        scrollBy(2, 0);
        postDelayed(this, TICK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            if (running) removeCallbacks(this);
        } else if ((e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) && running) {
            postDelayed(this, TICK);
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
