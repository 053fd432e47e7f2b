/*
 * Shows a catalog's activity list in the shared news list view and opens the entry the user taps.
 * initView picks one of two adaptors from the catalog style. onItemClick maps the tapped row to an
 * adaptor item, retypes it when needed, and hands it to NewsItemClickUtils to open.
 */
package com.fenralia.app.newsmodule.fragment.activity;

import android.view.View;
import android.widget.AdapterView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.activity.ActivityListAdaptor;
import com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

public class ActivityListFragment extends BaseNewsListFragment {

    @Override
    public void initView() {
        super.initView();
        // Style 51 selects the big-image adaptor, which is also given this fragment. A null
        // catalogItem falls through to ActivityListAdaptor.
        if (catalogItem != null && catalogItem.getCatalogStyle() == 51) {
            adaptor = new BigImageNoSliceLineAdaptor(getActivity(), catalogItem, this);
        } else {
            adaptor = new ActivityListAdaptor(getActivity(), catalogItem);
        }
        mCatalogContentItemListView.setAdapter(adaptor);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_activitylist;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index,
                            long arg3) {
        // List positions include header rows. With one header, a tap at position 3 reads adaptor
        // item 2, and a tap on the header gives -1, so it is ignored.
        index -= mCatalogContentItemListView.getHeaderViewsCount();
        if (index < 0) {
            return;
        }
        ArticleItem item = (ArticleItem) adaptor.getItem(index);
        if (item.getType() != 100861) {
            item.setParentId(catalogID);
            item.setLinkNews(false);
            item.setType(100862);// items other than type 100861 are opened as type 100862 under this catalog
        }
        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
    }

}
