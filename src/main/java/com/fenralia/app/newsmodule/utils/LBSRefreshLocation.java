package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment;

/**
 * Re-locates before a location channel reloads. Location is a service that is not rebuilt here:
 * no new fix comes, so the list reloads with the city already chosen.
 */
public class LBSRefreshLocation {
    private final Runnable reload;

    public LBSRefreshLocation(BaseNewsListFragment fragment) {
        reload = fragment::doRefresh;
    }

    /** Any other list fragment with a public doRefresh() (e.g. ComponentListFragment). */
    public LBSRefreshLocation(Fragment fragment) {
        reload = () -> {
            try {
                fragment.getClass().getMethod("doRefresh").invoke(fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    }

    public void start(Context context) {
        reload.run();
    }
}
