// Stands in for the IOutsourceFactory interface of an unpublished library (com.outsource.factory).
package com.outsource.factory;

import android.view.View;

/** A page that outsourced content can be put into. */
public interface IOutsourceFactory {
    /** The page's scrolling content view, which takes the touches meant for it. */
    View getInterceptView();
}
