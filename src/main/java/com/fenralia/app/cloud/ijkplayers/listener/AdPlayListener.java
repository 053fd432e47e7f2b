package com.fenralia.app.cloud.ijkplayers.listener;

/** Told when the player's start or end advertisements are over. */
public interface AdPlayListener {
    enum ADType {START_AD, END_AD}

    void adComplete(boolean play, ADType type);
}
