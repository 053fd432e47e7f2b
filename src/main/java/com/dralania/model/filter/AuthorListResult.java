package com.dralania.model.filter;

import java.util.List;

/** The politics targets (authors) matching a name and tag. */
public class AuthorListResult {
    public boolean state;
    public Data data;

    public boolean isState() { return state; }
    public Data getData() { return data; }

    public static class Data {
        public List<PoliticsAuthorItem> meta;

        public List<PoliticsAuthorItem> getMeta() { return meta; }
    }
}
