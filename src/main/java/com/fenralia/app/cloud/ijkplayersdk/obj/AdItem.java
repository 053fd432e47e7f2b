package com.fenralia.app.cloud.ijkplayersdk.obj;

/** An advertisement the player can show before, during (paused) or after a video. */
public class AdItem {
}
