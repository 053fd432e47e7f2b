package com.fenralia.app.newsmodule.fragment.baoliao.model.detail;

import com.fenralia.app.model.news.BaoLiaoMeta;

import java.util.List;

/**
 * "data" of a tip-off detail (api tipoff detail, parsed by fastjson): the tip-off (meta) and its
 * detail page components, each kept as its JSON text.
 */
public class BaoLiaoDetailData {
    private BaoLiaoMeta meta;
    private List<String> components;

    public BaoLiaoMeta getMeta() {
        return meta;
    }

    public void setMeta(BaoLiaoMeta meta) {
        this.meta = meta;
    }

    public List<String> getComponents() {
        return components;
    }

    public void setComponents(List<String> components) {
        this.components = components;
    }
}
