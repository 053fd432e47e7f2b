/*
 * Shows each ModuleItem's name in a plain TextView, with the row at selectedIndex in full white
 * and the rest at about 70% white. A caller changes the highlight with setSelectedIndex and must
 * then refresh the list itself, because the setter does not notify.
 */
package com.fenralia.app.appfactory.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenralia.app.model.ModuleItem;

import java.util.List;

/** The side menu's rows: one per home module, the chosen one highlighted. */
public class DoubleLeftMenuAdaptor extends BaseAdapter {

    private final List<ModuleItem> items;
    private final Context context;
    private int selectedIndex;

    public DoubleLeftMenuAdaptor(List<ModuleItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView expect positions below this count.
        return items == null ? 0 : items.size();
    }

    @Override
    public ModuleItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses only rows that are TextViews. The colour is set on every call, because a reused
        // row may still carry another position's highlight.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setText(items.get(position).name);
        row.setTextColor(position == selectedIndex ? Color.WHITE : 0xB3FFFFFF);
        return row;
    }
}
