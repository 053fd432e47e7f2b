/*
 * Receives a like or unlike for item id in channelId.
 */
package com.fenralia.app.newsmodule.datacollect;

public interface IButtonClickLike {
    void collectLike(boolean like, String channelId, String id);
}
