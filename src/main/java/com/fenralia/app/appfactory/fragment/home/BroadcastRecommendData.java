/*
 * Fields mirror the JSON. isState and setState give state a bean accessor, while result and its
 * nested list and items are filled through public fields.
 */
package com.fenralia.app.appfactory.fragment.home;

import java.util.List;

/** Answer of api/content/cms-catalog-tree (recommended programs), read with fastjson: {state, result: {data: [...]}}. */
public class BroadcastRecommendData {
    public boolean state;
    public ResultBean result;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public static class ResultBean {
        public List<DataBean> data;

        public static class DataBean {
            /**
             * A number missing from the JSON stays 0.
             */
            public long id, programId, hitCount;
            public String name, logo, imagePath, url;
        }
    }
}
