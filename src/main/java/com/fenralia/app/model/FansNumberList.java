package com.fenralia.app.model;

/** A page of a member's followers, as the server answers it. */
public class FansNumberList {
    private boolean state;

    public boolean isState() { return state; }
}
