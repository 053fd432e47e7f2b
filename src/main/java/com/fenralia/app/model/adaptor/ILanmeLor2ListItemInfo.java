package com.fenralia.app.model.adaptor;

/** A list entry by a community member, whose follow state the list looks up. */
public interface ILanmeLor2ListItemInfo {
    String getSpiderId();

    boolean isFollowed();
}
