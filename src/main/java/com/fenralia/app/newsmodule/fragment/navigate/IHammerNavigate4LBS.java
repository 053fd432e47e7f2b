package com.fenralia.app.newsmodule.fragment.navigate;

import androidx.fragment.app.Fragment;

import com.fenralia.app.model.news.CatalogItem;

/** A navigate page that can swap one of its channels for the channel of a newly chosen city. */
public interface IHammerNavigate4LBS {
    void replaceLBSFragment(CatalogItem catalogItem, Fragment parentFragment, Fragment entryFragment);
}
