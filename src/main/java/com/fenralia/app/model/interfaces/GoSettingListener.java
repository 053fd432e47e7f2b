package com.fenralia.app.model.interfaces;

/** Told when the user goes to the system settings to grant a refused permission. */
public interface GoSettingListener {
    void onSetPermission();
}
