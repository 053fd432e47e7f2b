/*
 * Event payload holding one audio playing flag, fixed at construction.
 */
package com.fenralia.app.model.eventbus.event;

public class ToggleAudioPlayEvent {

    public boolean isPlaying=false;

    public ToggleAudioPlayEvent(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
