package com.fenralia.app.newsmodule.interfaces;

/** Told which item a list chose first, once its data is in (e.g. the program guide's initial day). */
public interface DataInitCall {
    void onInitSelect(int position);
}
