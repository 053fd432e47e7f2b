package com.talberio.assistantwrite.bean.response;

import com.talberio.repository.model.meta.CatalogMeta;

import java.util.List;

/** The server's list of the columns the account may publish in (data.meta). */
public class CatalogResponse {
    private boolean state;
    private Data data;

    public boolean isState() {
        return state;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<CatalogMeta> meta;

        public List<CatalogMeta> getMeta() {
            return meta;
        }
    }
}
