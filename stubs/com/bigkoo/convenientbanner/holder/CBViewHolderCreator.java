// Stands in for ConvenientBanner's CBViewHolderCreator (com.bigkoo:convenientbanner is not served by Maven Central).
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/** Makes the banner's page holders: the page layout and a Holder over an inflated page. */
public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
