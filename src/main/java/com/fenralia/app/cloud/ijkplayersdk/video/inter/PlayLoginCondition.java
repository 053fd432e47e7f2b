package com.fenralia.app.cloud.ijkplayersdk.video.inter;

/** Whether playing needs a signed-in user. */
public interface PlayLoginCondition {
    boolean needLogin();
}
