package com.fenralia.app.newsmodule.adaptor.video.live;

import android.view.View;
import android.view.ViewStub;

import com.fenralia.app.newsmodule.R;

/** The catalog-style blocks of a live row: layout 1 (logo and name) and layout 2 (current programme). */
public class LiveNewsExtraStyleHolder {
    /** ViewStubs until the adaptor inflates them */
    public View extraLiveStyle1Layout, extraLiveStyle2Layout;
    public LiveNewsExtraStyle1LayoutHolder extraStyle1LayoutHolder;
    public LiveNewsExtraStyle2LayoutHolder extraStyle2LayoutHolder;

    public LiveNewsExtraStyleHolder(View rootView) {
        extraLiveStyle1Layout = rootView.findViewById(R.id.extraLiveStyle1Layout);
        extraLiveStyle2Layout = rootView.findViewById(R.id.extraLiveStyle2Layout);
        // a layout without stubs is bound at once
        if (extraLiveStyle1Layout != null && !(extraLiveStyle1Layout instanceof ViewStub)) initExtraStyle1LayoutHolder();
        if (extraLiveStyle2Layout != null && !(extraLiveStyle2Layout instanceof ViewStub)) initExtraStyle2LayoutHolder();
    }

    public void initExtraStyle1LayoutHolder() {
        extraStyle1LayoutHolder = new LiveNewsExtraStyle1LayoutHolder(extraLiveStyle1Layout);
    }

    public void initExtraStyle2LayoutHolder() {
        extraStyle2LayoutHolder = new LiveNewsExtraStyle2LayoutHolder(extraLiveStyle2Layout);
    }
}
