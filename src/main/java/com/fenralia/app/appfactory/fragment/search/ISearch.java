package com.fenralia.app.appfactory.fragment.search;

/** A search result tab: it searches again when the keyword changes. */
public interface ISearch {
    void updateKeyword(String keyWord);
}
