package com.fenralia.app.newsmodule.activity.microlive;

/** The picture-and-text live's order changed (data true: oldest first), posted on EventBus. */
public class ChangeMicroLiveDetailOrderEvent {
    public boolean data;
}
