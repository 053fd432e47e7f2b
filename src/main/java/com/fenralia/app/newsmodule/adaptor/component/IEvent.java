package com.fenralia.app.newsmodule.adaptor.component;

/**
 * A component holder that holds registrations (event bus, timers, requests) which must be released
 * when the list that made it is cleared; ComponentListItemStyleAdaptor.clearEvent calls destroy.
 */
public interface IEvent {
    void destroy();
}
