/*
 * Binds subscription records (PageRecords) in one of two looks, chosen by the component's widget.
 * Widget 999917 uses the ctype17 layouts, including a "more" tile, and rolls endlessly when
 * "is_roll" in "other_field" is nonzero. Any other widget uses Subscribe16StyleHolder. The
 * component and onItemClickListener fields are read when holders are created and bound, so they
 * should be set before the list lays out. Positions wrap modulo the data size, so a virtual count
 * of Integer.MAX_VALUE maps back onto real records.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;
import com.lanmelor.activity.XSubscribeMoreActivity;

import java.util.List;

import org.json.JSONObject;

public class CSubscribeStyleAdapter extends BaseRecyclerAdapter<PageRecords> {

    /**
     * View type of the "more" tile. Tapping it opens XSubscribeMoreActivity with only the
     * component title as an extra.
     */
    final int MoreType = 10010;
    View.OnClickListener onItemClickListener;

    public CSubscribeStyleAdapter(Context context) {
        super(context);
    }

    public CSubscribeStyleAdapter(List<PageRecords> data, Context context) {
        super(data, context);
    }

    public ComponentItem component;

    @Override
    public int getItemViewType(int position) {
        // With no data, the modulo below would divide by zero, so the raw position is passed
        // through.
        if (getData().size() == 0) {
            return super.getItemViewType(position);
        }
        // Wraps virtual positions onto real ones. For example, with 5 records, position 12 maps to
        // 2.
        return super.getItemViewType(position % getData().size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result = null;
        int resId = R.layout.ctype16_adapter;

        // Any component other than widget 999917, or no component at all, gets the ctype16 layout.
        if (component != null && component.getWidget() == 999917) {
            if (viewType == MoreType) {
                resId = R.layout.ctype17_more_adapter;
                View itemview = LayoutInflater.from(context).inflate(resId, parent, false);
                result = new Sub17MoreHolder(itemview);
                itemview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();

                        intent.putExtra("title", component.getTitle());
                        intent.setClass(v.getContext(), XSubscribeMoreActivity.class);
                        v.getContext().startActivity(intent);
                    }
                });
            } else {
                resId = R.layout.ctype17_adapter_v2;
                View itemview = LayoutInflater.from(context).inflate(resId, parent, false);
                result = new Subscribe17StyleHolder(itemview);
                itemview.setOnClickListener(onItemClickListener);

            }
        } else {

            View itemview = LayoutInflater.from(context).inflate(resId, parent, false);
            result = new Subscribe16StyleHolder(itemview);
            itemview.setOnClickListener(onItemClickListener);
        }
        return result;
    }

    @Override
    public int getItemCount() {
        if (component != null && component.getWidget() == 999917) {
            // A missing "other_field" throws, the exception is ignored, and the value stays 0,
            // meaning no rolling.
            int assembly_virtual_roll_subscribe_show = 0;
            try {
                assembly_virtual_roll_subscribe_show = component.orginDataObject.optJSONObject("other_field").optInt("is_roll", 0);
            } catch (Exception ignored) {
            }
            if (assembly_virtual_roll_subscribe_show == 0) {
                return super.getItemCount();
            }
            // A near-endless count lets the roll style keep scrolling. Binding wraps each position
            // back with the modulo.
            return Integer.MAX_VALUE;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty data binds nothing, even though the roll style still reports a huge count.
        if (getData().size() == 0) {
            return;
        }

        // The "more" tile loads the "icon" URL from "other_field", with sb17c_more passed as the
        // fallback drawable.
        if (holder instanceof Sub17MoreHolder) {
            try {
                JSONObject otherField = component.orginDataObject.optJSONObject("other_field");
                if (otherField != null) {
                    String icon = otherField.optString("icon", "");
                    FunKt.load(((Sub17MoreHolder) holder).getItemIcon(), icon, ContextCompat.getDrawable(context, R.drawable.sb17c_more));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (component != null) {
            int realPosition = position % getData().size();
            PageRecords item = getItem(realPosition);
            // The holder casts rely on the widget matching the value it had when
            // onCreateViewHolder ran. The 17 style also receives the virtual position.
            if (component.getWidget() == 999917) {

                ((Subscribe17StyleHolder) holder).setData(position, item);
            } else {
                ((Subscribe16StyleHolder) holder).setData(item);
            }

        }

    }
}
