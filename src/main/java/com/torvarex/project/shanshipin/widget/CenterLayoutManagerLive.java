package com.torvarex.project.shanshipin.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/** The CenterLayoutManager of the live screens' camera and channel strips. */
public class CenterLayoutManagerLive extends CenterLayoutManager {
    public CenterLayoutManagerLive(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Brings item to the middle of the strip, coming from item from: the farther the jump, the
     * faster the scroll, so a long jump takes about as long as a short one.
     */
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int from, int to) {
        final int distance = Math.max(1, Math.abs(to - from));
        RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 100f / displayMetrics.densityDpi / distance;
            }
        };
        scroller.setTargetPosition(to);
        startSmoothScroll(scroller);
    }
}
