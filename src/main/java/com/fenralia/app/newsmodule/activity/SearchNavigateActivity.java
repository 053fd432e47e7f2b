package com.fenralia.app.newsmodule.activity;

/** Keeps which tab of the second navigate is current: the catalog a navigate search looks in. */
public class SearchNavigateActivity {
    public static int catalogId;

    public static void setCatalogId(int index) {
        catalogId = index;
    }
}
