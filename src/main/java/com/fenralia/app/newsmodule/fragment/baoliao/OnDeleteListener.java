package com.fenralia.app.newsmodule.fragment.baoliao;

import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState;

/** A picked picture or video was removed from the selection. */
public interface OnDeleteListener {
    void onDelete(LocalMediaWithState deleteItem);
}
