/*
 * Shows a component as a grid of element tiles under a header built by BaseComponentHolder, whose
 * element list feeds the grid adapter. The column count comes from the item, and a tap reports the
 * element and then opens its JSON entry.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.track.TYReportManager;

import org.json.JSONObject;

public class Component2Holder extends BaseViewHolder {
    private GroupingPalaceAtapter mAdapter;
    private BaseComponentHolder holder;

    private GridView mGridView;

    public Component2Holder(View itemView) {
        super(itemView);
        holder = new BaseComponentHolder(itemView, R.layout.component_type2);
        mGridView = rootView.findViewById(R.id.mGridView);
        mAdapter = new GroupingPalaceAtapter(rootView.getContext());
        mGridView.setAdapter(mAdapter);
    }


    @Override
    public void setViewHolderData(ComponentItem itm) {
        holder.setComponent(itm);
        mGridView.setNumColumns(itm.getCol());

        // A grid that is not measured yet gets its relayout deferred to a one-shot pre-draw
        // listener; a measured grid relayouts now so the new column count applies.
        if (mGridView.getMeasuredWidth() > 0) {
            mGridView.requestLayout();
        } else {
            mGridView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mGridView.getViewTreeObserver().removeOnPreDrawListener(this);
                    mGridView.requestLayout();
                    return true;
                }
            });
        }

        mAdapter.setListContentData(holder.getElementList());
        mAdapter.notifyDataSetChanged();
        // The listener is replaced on each bind so it uses the current item. If the lookup or the
        // report throws, the open call still runs, possibly with a null object.
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            JSONObject object = null;
            try {
                object = itm.orginDataObject.optJSONArray("element").optJSONObject(position);
                TYReportManager.getInstance().serviceClick( object.optString("title"), holder.getTitleText().getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            ComponentClickUtils.OpenItemComponent(getContext(), itm, object);
        });
    }
}
