// Stands in for the tab ad pop-up of the ad service: fetches from the app's server, shows a plain dialog.
package com.fenralia.app.model.eventbus.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.fenralia.app.admode.IAdResultItem;
import com.fenralia.app.admode.IAdResults;
import com.fenralia.app.admode.ssp.bean.SSPAdModel;
import com.fenralia.app.model.eventbus.event.AfpCatalogEventResult;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.reslib.util.AdApiUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * One shared instance holds two pieces of state for every caller: the set of keys whose ad has
 * been shown and the key of the chosen tab. Neither is synchronized.
 */
public class NavigateAdUtils {
    private static final NavigateAdUtils INSTANCE = new NavigateAdUtils();
    /**
     * Keys only ever get added here, so once a key is marked it counts as shown for as long as the
     * process holds INSTANCE.
     */
    private final Set<String> showed = new HashSet<>();
    private String current = "";

    public static NavigateAdUtils getInstance() {
        return INSTANCE;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrentNav(String key) {
        current = key;
    }

    public boolean hasShowed(String key) {
        return showed.contains(key);
    }

    public void addShowedNav(String key) {
        showed.add(key);
    }

    /** Fetches the catalog's ad and posts it (sticky) under key. */
    public void getAfpData(CatalogItem catalogItem, String key) {
        // The position_id is joined onto "" to make the String that parseSSPParam takes. enqueue
        // runs the request asynchronously, so this method returns before any answer arrives.
        AdApiUtils.getAdApi().getImgAdData(AdApiUtils.parseSSPParam("" + catalogItem.getAfpAdCatalog().position_id, AdApiUtils.SSP_ID))
                .enqueue(new AdApiUtils.SimpleAdCallBack<SSPAdModel>(SSPAdModel.class) {
                    @Override
                    public void onResponse(SSPAdModel result) {
                        // EventBus keeps only the latest sticky event of each type, so a later
                        // answer for another key replaces this one for subscribers that register
                        // afterwards. A null result posts nothing.
                        if (result != null) EventBus.getDefault().postSticky(new AfpCatalogEventResult(key, result));
                    }
                });
    }

    public void showAdDialog(Activity activity, AfpCatalogEventResult result) {
        // No dialog is built for a missing or finishing activity, whose window is going away.
        if (activity == null || activity.isFinishing()) return;
        // Only the first ad is shown. result.data must be an IAdResults with at least one
        // IAdResultItem, or the cast or get(0) throws.
        IAdResultItem item = (IAdResultItem) ((IAdResults) result.data).getAdResults().get(0);
        new AlertDialog.Builder(activity).setMessage(item.getAdTitle()).setPositiveButton(android.R.string.ok, null).show();
    }
}
