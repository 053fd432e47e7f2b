package com.fenralia.app.model.fragment;

/** A page of a tab strip or navigation, told when it becomes the chosen one and when it stops being it. */
public interface INaviateState {
    void choosed();

    void unChosoed();
}
