/*
 * Hosts a BaseNewsListFragment in the shared collection-list layout and passes it the activity's
 * whole extras bundle as its arguments. The screen is titled with the name of the CatalogItem
 * passed under "catalog"; without that extra the title is left unchanged.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment;

/** The news list of one catalog (extra "catalog") on a screen of its own, titled with the catalog name. */
public class NewsListActivity extends BaseBackActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_collectionlistactivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseNewsListFragment fragment = new BaseNewsListFragment();
        fragment.setArguments(getIntent().getExtras());
        // commitNowAllowingStateLoss attaches the fragment synchronously, before onCreate returns,
        // and does not throw if the activity state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.newsContentFragment, fragment).commitNowAllowingStateLoss();
        CatalogItem catalog = getIntent().getParcelableExtra("catalog");
        if (catalog != null) setTitle(catalog.getCatname());
    }
}
