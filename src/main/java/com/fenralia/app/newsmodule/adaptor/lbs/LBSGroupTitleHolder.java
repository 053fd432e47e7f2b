package com.fenralia.app.newsmodule.adaptor.lbs;

import android.view.View;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;

/** A group title of the city choice list ("current location", "other cities"). */
public class LBSGroupTitleHolder {
    public View rootView;
    public TextView locationGroupTitle;

    public LBSGroupTitleHolder(View rootView) {
        this.rootView = rootView;
        locationGroupTitle = rootView.findViewById(R.id.locationGroupTitle);
    }
}
