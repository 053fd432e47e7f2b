/*
 * Hosts a RelatedListFragment in the shared collection-list layout and passes the activity's full
 * extras bundle on as the fragment's arguments. The screen is titled from the ComponentItem under
 * "data"; without that extra the title is not set.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.recommend.RelatedListFragment;

/** The full list of a detail page's related-content component ("more"): a RelatedListFragment. */
public class RelatedListActivity extends BaseBackActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_collectionlistactivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelatedListFragment fragment = new RelatedListFragment();
        fragment.setArguments(getIntent().getExtras());
        // The synchronous commit puts the fragment in place before the title is set and before
        // onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.newsContentFragment, fragment).commitNowAllowingStateLoss();
        ComponentItem item = getIntent().getParcelableExtra("data");
        if (item != null) setTitle(item.getTitle());
    }
}
