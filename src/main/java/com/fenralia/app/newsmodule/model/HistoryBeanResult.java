package com.fenralia.app.newsmodule.model;

import java.util.List;

/** A page of the browse history: {state, data: {meta: [...]}}. */
public class HistoryBeanResult {
    public boolean state;
    public Data data;

    public static class Data {
        public List<HistoryBean> meta;
    }
}
