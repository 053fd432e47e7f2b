package com.fenralia.app.model.interfaces;

/** Something drawn from one layout resource. */
public interface InterfaceLayout {
    int getLayoutResID();
}
