package com.fenralia.app.newsmodule.model.collection;

/** A reply that carries only its state. */
public class BaseMode {
    private boolean state;

    public boolean isState() { return state; }

    public void setState(boolean state) { this.state = state; }
}
