package com.dralania.model.reply;

/** The answer of questioning-list: one reply with its thread, or the error. */
public class ReplySubDataResult {
    public boolean state;
    public ReplySubData data;
    public Error error;

    public boolean isState() { return state; }
    public ReplySubData getData() { return data; }
    public Error getError() { return error; }

    public static class Error {
        public String description;

        public String getDescription() { return description; }
    }
}
