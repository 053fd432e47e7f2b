package com.lanmelor.interfaces;

/** Told the result of following or unfollowing a sub-media account. */
public interface ILanmeLorAttention {
    /** The account is now followed (true) or not (false). */
    void updateAttention(boolean hasAttention);

    void updateAttentionError();

    void updateAttentionError(String msg);
}
