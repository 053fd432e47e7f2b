// Stands in for SmartRefreshLayout 1.x's RefreshContent (not served by Maven Central).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** The content child a SmartRefreshLayout moves while the header or footer shows. */
public interface RefreshContent {
    View getView();
}
