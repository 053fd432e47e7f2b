/*
 * Wraps the topic list with a state flag. data and meta start non-null, so a reader gets an empty
 * list, not null, until they are replaced.
 */
package com.fenralia.app.newsmodule.fragment.ugc.mod;

import java.util.ArrayList;
import java.util.List;

/** The short-video topics: data.meta. */
public class CmsCatalogListResult {
    public boolean state;
    public Data data = new Data();

    public static class Data {
        public List<CmsCatalog> meta = new ArrayList<>();
    }
}
