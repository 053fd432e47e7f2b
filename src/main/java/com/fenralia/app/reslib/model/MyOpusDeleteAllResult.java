package com.fenralia.app.reslib.model;

/** The server's answer to deleting a member's works (all or a batch): whether it worked. */
public class MyOpusDeleteAllResult {
    private boolean state;

    public boolean isState() { return state; }

    public void setState(boolean state) { this.state = state; }
}
