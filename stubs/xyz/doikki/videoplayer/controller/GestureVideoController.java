// Stands in for DKVideoPlayer's GestureVideoController (the served dkplayer-java does not fit the callers).
package xyz.doikki.videoplayer.controller;

import android.content.Context;

/** A controller that shows/hides its components when tapped. */
public abstract class GestureVideoController extends BaseVideoController {
    private boolean mShowing = true;
    /** Whether swipe gestures (seek, volume, brightness) are on; this stand-in offers none, so it is only kept. */
    protected boolean mIsGestureEnabled = true;

    public GestureVideoController(Context context) {
        super(context);
        setOnClickListener(v -> {
            mShowing = !mShowing;
            for (int i = 0; i < getChildCount(); i++) getChildAt(i).setVisibility(mShowing ? VISIBLE : INVISIBLE);
        });
    }

    public void setGestureEnabled(boolean gestureEnabled) { mIsGestureEnabled = gestureEnabled; }
}
