/*
 * Lists selectable cities and marks the one whose city name equals that of lastChooseItem. The
 * owner sets lastChooseItem and then refreshes the list.
 */
package com.fenralia.app.newsmodule.adaptor.lbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.model.LBSItem;

/** The cities to choose from; the last chosen one (same city name) is marked. */
public class LBSCityListAdaptor extends BaseAdaptor<LBSItem> {
    public LBSItem lastChooseItem;

    public LBSCityListAdaptor(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_lbs_city_item, parent, false);
            // The holder is made once per inflated view and kept in its tag, so recycled rows skip
            // the id lookups.
            convertView.setTag(new LBSCityItemHolder(convertView));
        }
        LBSItem item = getItem(position);
        // Compares names rather than objects, so a newly loaded item for the same city still shows
        // as chosen; a null name or no last choice marks no row.
        boolean choosed = lastChooseItem != null && item.getCity_name() != null && item.getCity_name().equals(lastChooseItem.getCity_name());
        ((LBSCityItemHolder) convertView.getTag()).setCity(item.getCity_name(), choosed);
        return convertView;
    }
}
