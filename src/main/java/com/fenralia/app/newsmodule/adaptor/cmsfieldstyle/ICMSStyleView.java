package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

/** A CMS field style row: getView looks up its child views once the style layout is inflated. */
public interface ICMSStyleView {
    void getView();
}
