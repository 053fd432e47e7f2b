/*
 * Wraps one search keyword, fixed at construction and read back through getData.
 */
package com.fenralia.app.newsmodule.model;

/** One stored search keyword. */
public class SearchHistoryItem {
    private final String data;

    public SearchHistoryItem(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
