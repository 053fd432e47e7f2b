package com.fenralia.appcloud.project.gxapp.model.event;

/** Tells the matrix page to show its nothing-followed state. */
public class ClearEventBus {
}
