/*
 * Event payload holding a single playing flag, fixed at construction.
 */
package com.fenralia.app.model.eventbus.event;

public class TVEvent {

    public boolean isPlaying=false;

    public TVEvent(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
