package com.fenralia.app.assembly.adapter;

/** An item that names a page of a tabbed pager. */
public interface IAdapterTitle {
    CharSequence getTitle();
}
