package com.fenralia.app.admode;

/** One advertisement: its title, picture(s) and the link a click opens. */
public interface IAdResultItem {
    String getAdTitle();

    String getClickJumpUrl();

    String getSrcUrl();

    String[] getImages();
}
