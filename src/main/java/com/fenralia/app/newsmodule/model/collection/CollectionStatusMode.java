/*
 * Bean of the collection-status reply. It holds state from BaseMode and, inside data.meta, whether
 * the content is collected and the collection's id.
 */
package com.fenralia.app.newsmodule.model.collection;

/** The collection status of a content: {state, data: {meta: {...}}}. */
public class CollectionStatusMode extends BaseMode {
    private Data data;

    public Data getData() { return data; }

    public void setData(Data data) { this.data = data; }

    public static class Data {
        private CollectionStatusMeta meta;

        public CollectionStatusMeta getMeta() { return meta; }

        public void setMeta(CollectionStatusMeta meta) { this.meta = meta; }
    }
}
