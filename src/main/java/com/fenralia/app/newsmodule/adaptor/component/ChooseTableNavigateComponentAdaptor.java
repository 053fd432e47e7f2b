/*
 * Adapts a component's JSON "element" array into a RecyclerView of selectable items, each showing
 * a logo and a pay label. setComponentItem parses every object in the array into an ArticleItem
 * keyed by its array index, then passes the result to setData, which stores it and refreshes the
 * whole list. Tapping a row whose raw data contains "navigate" builds a CatalogItem from that
 * object's id, category, style and name. componentItem must be set before any view holder is
 * created, because onCreateViewHolder reads its widget.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseTableNavigateComponentAdaptor extends RecyclerView.Adapter<ChooseTableNavigateComponentAdaptor.ComponentHolder> {
    protected ComponentItem componentItem;
    protected SparseArray<ArticleItem> data;

    public void setComponentItem(ComponentItem componentItem) {
        this.componentItem = componentItem;

        // Any exception during parsing, such as one from a null orginDataObject, is printed and
        // setData is skipped, so the adapter keeps its previous rows.
        try {
            JSONObject orginDataObject = componentItem.orginDataObject;
            JSONArray array = orginDataObject.optJSONArray("element");

            // Keys are the original array indices, and non-object entries are skipped, so keys can
            // have gaps. For example, elements [a, null, b] give keys 0 and 2 with size 2.
            SparseArray<ArticleItem> articleItemSparseArray = new SparseArray<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject element = array.optJSONObject(i);
                if (element == null) continue;

                ArticleItem articleItem = ArticleItem.parse(element);

                articleItemSparseArray.put(i, articleItem);
            }

            setData(articleItemSparseArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setData(SparseArray<ArticleItem> data) {
        this.data = data;
        // Refreshes the whole list with no per-item diff.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ComponentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.aappfactory_itemliststyle_component_table_choose_listitem, parent, false);
        ComponentHolder componentHolder = new ComponentHolder(root);

        // componentItem must already be non-null here. For this widget value the description view
        // is hidden on every holder created.
        if (componentItem.getWidget() == 999912) {
            componentHolder.itemDes.setVisibility(View.GONE);
        }

        return componentHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ComponentHolder holder, int position) {
        // The lookup is by index, not by key, so gapped keys still map every position to an item.
        ArticleItem articleItem = data.valueAt(position);

        holder.setItemData(articleItem);

        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The NBS enter and exit calls bracket the whole handler so the
                    // instrumentation agent can track the click.
                    NBSActionInstrumentation.onClickEventEnter(v, this);

                    if (articleItem.orginDataObject.has("navigate")) {
                        CatalogItem catalogItem = new CatalogItem();

                        JSONObject navigate = articleItem.orginDataObject.optJSONObject("navigate");

                        // optString without a default returns "" for a missing key, so a navigate
                        // object without id or category yields empty strings rather than null.
                        catalogItem.setCatid(navigate.optString("id"));
                        catalogItem.setCatalog_type(navigate.optString("category"));
                        // The style falls back to 0 and the name to "" when navigate lacks them.
                        catalogItem.setCatalogStyle(navigate.optInt("style", 0));
                        String catname = componentItem.name;

                        catalogItem.setCatname(navigate.optString("name", ""));
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Before the first setData, data is null and the count is 0, so onBindViewHolder never
        // reads a null SparseArray.
        return data != null ? data.size() : 0;
    }

    class ComponentHolder extends RecyclerView.ViewHolder {
        protected NetImageViewX imageLogo;
        protected TextView itemDes;

        public ComponentHolder(@NonNull View itemView) {
            super(itemView);
            imageLogo = Utility.findViewById(itemView, R.id.imageLogo);
            imageLogo.isRecyclerViewUse = true;
            itemDes = Utility.findViewById(itemView, R.id.itemDes);
        }

        public void setItemData(ArticleItem articleItem) {
            // payTips fills itemDes with the pay label for this article, sized from the shared
            // label size and corner-radius dimensions.
            PayTipsUtilsKt.payTips(itemDes, itemView.getResources().getText(R.string.pay_a_pei), articleItem,
                    itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                    itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
            // The default background and drawable are assigned before setDefaultRes and load, so
            // setDefaultRes has them to apply.
            imageLogo.defaultBackGroundResId = R.drawable.defaultloading_rectbg;
            imageLogo.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            imageLogo.setDefaultRes();
            imageLogo.load(articleItem.getLogo());
        }
    }
}
