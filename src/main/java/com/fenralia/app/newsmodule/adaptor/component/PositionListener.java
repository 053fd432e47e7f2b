package com.fenralia.app.newsmodule.adaptor.component;

/** Told which tab of a table component was picked (TableComponentAdapter → its holder). */
public interface PositionListener {
    void onPosition(int pos);
}
