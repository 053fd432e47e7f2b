package com.fenralia.app.newsmodule.model.collection;

/** Whether the user collected a content (is_collection 1), and the collection's id. */
public class CollectionStatusMeta {
    private int id;
    private int is_collection;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getIs_collection() { return is_collection; }

    public void setIs_collection(int is_collection) { this.is_collection = is_collection; }
}
