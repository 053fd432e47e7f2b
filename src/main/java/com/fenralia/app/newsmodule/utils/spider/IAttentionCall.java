package com.fenralia.app.newsmodule.utils.spider;

/** Result of a follow / unfollow / follow-status request. */
public interface IAttentionCall {
    void onAttentionResult(boolean attention);

    default void onAttentionFail() {
    }
}
