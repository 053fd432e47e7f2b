package com.fenralia.app.model.eventbus.control;

import org.greenrobot.eventbus.EventBus;

/** Does its requests through EventBus: it takes them (registered) and posts their answers. */
public class BaseControl {

    /** Stops taking requests. */
    public void dispose() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }
}
