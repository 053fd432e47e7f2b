package com.zc.ccmode;

/** The paging of a directory list. */
public class ZCPage {
    public int currentPage;
    public int lastPage;
}
