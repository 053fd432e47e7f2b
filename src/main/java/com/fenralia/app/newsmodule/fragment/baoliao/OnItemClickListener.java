package com.fenralia.app.newsmodule.fragment.baoliao;

/** A tip-off list row (by position or id) was tapped. */
public interface OnItemClickListener {
    void onClick(int position);
}
