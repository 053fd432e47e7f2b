package com.fenralia.app.appfactory.view;

/** Told when a FaceBookImage finished loading its picture, or failed to. */
public interface FaceBookImgLoadingListener {
    void onComplete();

    default void loadFailed() {
    }
}
