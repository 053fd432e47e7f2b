package com.fenralia.app.newsmodule.adaptor.basenews;

/** An adaptor that drops its row observers when the list is reloaded. */
public interface IAdapterRefresh {
    void refresh();
}
