/*
 * Draws a full-width separator strip whose height follows the item's width-to-height ratio across
 * the screen, tinted with the item's color when one is given.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Component5Holder extends BaseViewHolder {

    View sliceLine;

    public Component5Holder(View itemView) {
        super(itemView);
        sliceLine = Utility.findViewById(rootView, R.id.sliceLine);
    }

    public void setViewHolderData(ComponentItem componentItem) {
        List<ArticleItem> list = new ArrayList<>();
        try {
            JSONObject orginDataObject = componentItem.orginDataObject;
            Log.i("Appfac", "msg" + "通栏横幅的东西都有 ++++++++++++    " + orginDataObject.toString());
            JSONArray jsonArray = orginDataObject.optJSONArray("element");
            // The loop condition also guards a null array, and entries that are not objects are
            // skipped. Any exception ends parsing but still lets the strip be sized below.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                if (jsonObject != null) {
                    ArticleItem articleItem = ArticleItem.parse(jsonObject);
                    list.add(articleItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: width 750 and height 20 give ratio 37.5, so a 1080px screen yields a strip 28px
        // tall.
        float width = componentItem.getWidth() / (componentItem.getHeight() * 1f);
        // An empty or null color leaves the background as it is (as Component4Holder does).
        if (!TextUtils.isEmpty(componentItem.getColor())) {
            sliceLine.setBackgroundColor(Color.parseColor(componentItem.getColor()));
        }
        int selfHeight = (int) (getContext().getResources().getDisplayMetrics().widthPixels / width);
        // A zero height makes the ratio infinite and the result 0px. Both dimensions zero give
        // NaN, which casts to 0. Either case, and any non-positive ratio, is clamped to 1px.
        if (selfHeight <= 0 || width <= 0) selfHeight = 1;
        sliceLine.getLayoutParams().height = selfHeight;
        sliceLine.requestLayout();

    }
}
