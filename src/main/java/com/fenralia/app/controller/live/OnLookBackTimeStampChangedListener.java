package com.fenralia.app.controller.live;

/** Told the time (ms) the look-back playback moved to; -1 means back to live. */
public interface OnLookBackTimeStampChangedListener {
    void onLookBackTimeStampChanged(long timeStamp);
}
