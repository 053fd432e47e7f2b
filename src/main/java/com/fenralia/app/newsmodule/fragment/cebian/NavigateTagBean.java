package com.fenralia.app.newsmodule.fragment.cebian;

import java.util.List;

/** The channel categories of the channel editor (api/navigatetag/list). */
public class NavigateTagBean {
    public boolean state;
    public DataBean data;

    public static class DataBean {
        public List<MetaBean> meta;

        public static class MetaBean {
            /** a channel's tag_name names its category */
            public String name;
        }
    }
}
