package com.fenralia.app.newsmodule.interfaces;

import com.fenralia.app.newsmodule.adaptor.component.Component13Holder;

/** A small video of a component row was chosen for playing. */
public interface OnSmallVideoPlayListner {
    void onPlays(String url, Component13Holder holder, String title);
}
