/*
 * Models one page of the politics list response. It holds a state flag, a data block with the
 * rows, paging and display settings, and the raw JSON kept through setOriginData. The rows are
 * typed as the IPoliticsListItem interface. Parsing fills them through setMetaItems with concrete
 * PoliticsListItem objects, while setMeta stays available for code that replaces the list.
 */
package com.dralania.model.list;

import com.alibaba.fastjson.annotation.JSONField;
import com.dralania.model.IPoliticsListItem;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.SetOriginData;
import com.fenralia.app.model.news.ShowSwitch;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A page of the politics list, with the navigation's components and display switches. */
public class PoliticListListResult implements SetOriginData {
    public boolean state;
    public Data data;
    /**
     * Raw response as handed to setOriginData. It stays null until that is called.
     */
    private JSONObject originData;

    public boolean isState() { return state; }
    public Data getData() { return data; }
    public JSONObject getOriginData() { return originData; }

    @Override
    public void setOriginData(JSONObject originData) {
        this.originData = originData;
    }

    public static class Data {
        private List<IPoliticsListItem> meta;
        public Paging paging;
        public ShowSwitch show_switch;
        public List<ComponentItem> components;

        /** The rows; the list page adds its own header/empty rows to it. */
        public List<IPoliticsListItem> getMeta() { return meta; }
        /**
         * This setter is excluded from parsing, so fastjson does not try to fill the
         * interface-typed list. Otherwise "meta" would map to two setters.
         */
        @JSONField(deserialize = false)
        public void setMeta(List<IPoliticsListItem> meta) { this.meta = meta; }
        /** Parsing: the server's "meta" rows are politics items. */
        @JSONField(name = "meta")
        public void setMetaItems(List<PoliticsListItem> items) { this.meta = items == null ? null : new ArrayList<IPoliticsListItem>(items); }
        public Paging getPaging() { return paging; }
        public ShowSwitch getShow_switch() { return show_switch; }
        public void setShow_switch(ShowSwitch show_switch) { this.show_switch = show_switch; }
        public List<ComponentItem> getComponents() { return components; }
    }

    public static class Paging {
        public int currentPage;
        public int lastPage;

        public int getCurrentPage() { return currentPage; }
        public int getLastPage() { return lastPage; }
    }
}
