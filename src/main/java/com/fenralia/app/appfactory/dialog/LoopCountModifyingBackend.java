/*
 * Wraps a Fresco animation backend, passing calls through to it while overriding getLoopCount to
 * return the count fixed at construction.
 */
package com.fenralia.app.appfactory.dialog;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;

public class LoopCountModifyingBackend extends AnimationBackendDelegate {
    private int mLoopCount;

    public LoopCountModifyingBackend(AnimationBackend backend, int loopCount) {
        super(backend);
        mLoopCount = loopCount;
    }

    @Override
    public int getLoopCount() {
        return mLoopCount;
    }
}
