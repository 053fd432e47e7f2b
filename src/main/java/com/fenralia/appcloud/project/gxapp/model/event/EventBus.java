package com.fenralia.appcloud.project.gxapp.model.event;

/** Posted when the map spot list comes to the front. */
public class EventBus {
}
