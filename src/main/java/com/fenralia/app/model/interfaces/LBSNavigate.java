package com.fenralia.app.model.interfaces;

/** A location based page that can show or hide its place chooser. */
public interface LBSNavigate {
    void setChooseLocationVisible(boolean visible);

    boolean getChooseLocationVisible();
}
