/*
 * Holds one hot word's name, set once by the constructor and never changed.
 */
package com.fenralia.app.newsmodule.model;

/** One hot search word. */
public class SearchHotWordItem {
    private final String hotName;

    public SearchHotWordItem(String hotName) {
        this.hotName = hotName;
    }

    public String getHotName() {
        return hotName;
    }
}
