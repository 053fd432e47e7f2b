package com.fenralia.app.newsmodule.fragment;

/** Marks a fragment whose content starts at the top, with no padding added above it. */
public interface NoPaddingTopFragment {
}
