package com.fenralia.appcloud.project.gxapp.model.event;

/** Posted when a matrix account page closes: the lists reload. */
public class MatrixEventBus {
}
