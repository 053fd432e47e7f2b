/*
 * Lists stream line names as plain, centred text rows. Each TextView is built in code, and a
 * recycled one is reused when the list passes it back.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The stream line names of an audio channel, one centred row each, for the line choice popup. */
public class AuidoStreamLineAdaptor extends BaseAdapter {
    private final Context context;
    private final List<String> lines;

    public AuidoStreamLineAdaptor(Context context, List<String> lines) {
        this.context = context;
        this.lines = lines;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter gives no rows until lines are supplied.
        return lines == null ? 0 : lines.size();
    }

    @Override
    public String getItem(int position) {
        return lines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // A recycled TextView keeps its styling and size, so only its text is set again.
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTextColor(Color.parseColor("#333333"));
            // 50 dp in pixels, e.g. 150 px at density 3.0.
            int h = (int) (50 * context.getResources().getDisplayMetrics().density);
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        }
        tv.setText(getItem(position));
        return tv;
    }
}
