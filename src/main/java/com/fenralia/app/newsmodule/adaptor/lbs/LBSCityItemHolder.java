package com.fenralia.app.newsmodule.adaptor.lbs;

import android.view.View;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;

/** One city row: its name and a mark when it is the chosen one; as location header it may say that no location is known. */
public class LBSCityItemHolder {
    public View rootView;
    public TextView cityName;
    public View cityChoosed;
    public View noneLocationView;

    public LBSCityItemHolder(View rootView) {
        this.rootView = rootView;
        cityName = rootView.findViewById(R.id.lbsCityName);
        cityChoosed = rootView.findViewById(R.id.lbsCityChoosed);
        noneLocationView = rootView.findViewById(R.id.lbsNoneLocation);
    }

    public void setCity(String name, boolean choosed) {
        cityName.setText(name);
        cityChoosed.setVisibility(choosed ? View.VISIBLE : View.GONE);
    }

    /** Shows the located city. */
    public void showLocationAddrss(String city) {
        if (noneLocationView != null) noneLocationView.setVisibility(View.GONE);
        cityName.setVisibility(View.VISIBLE);
        cityName.setText(city);
    }

    /** Shows the "no location" hint and returns it (a tap on it asks for location). */
    public View noneLocation() {
        cityName.setVisibility(View.GONE);
        noneLocationView.setVisibility(View.VISIBLE);
        return noneLocationView;
    }
}
