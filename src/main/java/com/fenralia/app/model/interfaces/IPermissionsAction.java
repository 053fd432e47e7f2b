package com.fenralia.app.model.interfaces;

/** A screen that asks for its permissions before it builds its views. */
public interface IPermissionsAction {
    /** Without these the screen cannot go on. */
    String[] getMustPermissions();

    /** Asked for too, but not needed. */
    String[] getNormalPermissions();

    void afterCreateView();

    void initView();

    void someOnePermissionDenied();
}
