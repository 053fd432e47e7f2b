package com.fenralia.app.appfactory.fragment.home;

import java.util.List;

/** One page of a radio channel's live comments (api/comment/{id}), read with Gson: state, pages, data. */
public class Data {
    public boolean state;
    public int pages;
    public List<Comment> data;

    public boolean isState() {
        return state;
    }

    public static class Comment {
        public String commentid, nickname, content, avatar;
    }
}
