package com.zalsatia.photo.manager.bean;

import java.util.List;

/** A page of the server's material library: state, and data with the materials (meta) and the paging. */
public class NetMaterialResponse {
    private boolean state;
    private Data data;

    public boolean isState() {
        return state;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<NetMediaMeta> meta;
        private Paging paging;

        public List<NetMediaMeta> getMeta() {
            return meta;
        }

        public Paging getPaging() {
            return paging;
        }
    }

    public static class Paging {
        private int currentPage, lastPage;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getLastPage() {
            return lastPage;
        }
    }
}
