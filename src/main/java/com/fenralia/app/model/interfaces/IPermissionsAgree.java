package com.fenralia.app.model.interfaces;

/**
 * Outcome of a permission request: onAgree (just granted), hasPermissions (held already),
 * onRefuse (denied). By default both ways of having the permission go to permissionsAgreeEvent.
 */
public interface IPermissionsAgree {
    default void onAgree() {
        permissionsAgreeEvent();
    }

    default void hasPermissions() {
        permissionsAgreeEvent();
    }

    default void onRefuse() {
    }

    default void permissionsAgreeEvent() {
    }
}
