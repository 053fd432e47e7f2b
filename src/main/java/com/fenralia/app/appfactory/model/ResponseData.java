package com.fenralia.app.appfactory.model;

/** A server answer that only says whether it worked, and why not. */
public class ResponseData {
    public boolean state;
    public Error error;

    public boolean isState() { return state; }

    public static class Error {
        public String description;
    }
}
