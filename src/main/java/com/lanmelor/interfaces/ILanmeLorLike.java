package com.lanmelor.interfaces;

/** Told the result of liking or unliking a sub-media post. */
public interface ILanmeLorLike {
    void updateLike(boolean isLike);

    void updateLikeError();
}
