package com.fenralia.app.model.interfaces;

/**
 * Outcome of a permission request: onAgree (just granted), hasPermissions (held already),
 * onRefuse (denied). By default a permission held already goes the way of one just granted, and
 * both end in permissionsAgreeEvent.
 */
public interface IPermissionsAgree {
    default void onAgree() {
        permissionsAgreeEvent();
    }

    default void hasPermissions() {
        onAgree();
    }

    default void onRefuse() {
    }

    default void permissionsAgreeEvent() {
    }
}
