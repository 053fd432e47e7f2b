package com.fenralia.app.msgpush;

/** A help post, as far as the push needs it: its id. */
public class JsbBean {
    public long id;

    public long getId() { return id; }
}
