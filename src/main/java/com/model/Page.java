package com.model;

/** The paging block of a list answer: which page this is (currentPage, also sent as page) and the last one. */
public class Page {
    public int currentPage;
    public int page;
    public int lastPage;
    public int total;

    public int getCurrentPage() { return currentPage; }
    public int getPage() { return page; }
    public int getLastPage() { return lastPage; }
    public int getTotal() { return total; }
}
