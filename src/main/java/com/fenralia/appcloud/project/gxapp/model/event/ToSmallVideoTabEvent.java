package com.fenralia.appcloud.project.gxapp.model.event;

/** Asks the home screen to switch to its short-video tab. */
public class ToSmallVideoTabEvent {
}
