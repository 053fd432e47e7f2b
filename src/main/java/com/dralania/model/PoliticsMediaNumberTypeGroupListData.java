/*
 * Holds the parsed tag-list response: a state flag and a data block. The data block's meta list
 * holds the tags. Tag adds nothing of its own to the group item's id and name.
 */
package com.dralania.model;

import java.util.List;

/** The tags the politics targets are grouped by. */
public class PoliticsMediaNumberTypeGroupListData {
    public boolean state;
    public Data data;

    public boolean isState() { return state; }
    public Data getData() { return data; }

    public static class Data {
        public List<Tag> meta;

        public List<Tag> getMeta() { return meta; }
    }

    public static class Tag extends com.dralania.model.filter.PoliticsMediaNumberTypeGroupItem {
    }
}
