/*
 * Turns the data array into catalogs after the base parse. Each object goes through
 * ComponentClickUtils.parseNavigate and then AppModuleUtils.getNavigateArgs, and is appended in
 * array order.
 */
package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.AppModuleUtils;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The child navigates of a navigate (api/navigate/children), as catalogs. */
public class NavigateListReciver extends BaseMessageReciver {
    public ArrayList<CatalogItem> catalogs = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        // A false state leaves catalogs empty, whatever data holds.
        if (!state) return;
        JSONArray data = jsonObject.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject o = data.optJSONObject(i);
            // Non-object elements are skipped, so catalogs can be shorter than the data array.
            if (o != null) catalogs.add(AppModuleUtils.getNavigateArgs(ComponentClickUtils.parseNavigate(o)));
        }
    }
}
