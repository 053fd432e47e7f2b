/*
 * Shows a related-recommendations block for an article and keeps it hidden until there are results
 * to show. onCreateView inflates the layout hidden, reads the catalog and article from the
 * arguments and finds the list view. onActivityCreated then requests related articles by the
 * article's id through RelateArticleDataInvoker. On a non-empty result the callback fills a
 * LinearListView with a new adapter and shows the block; an empty result or a failure keeps it
 * hidden. onDestroy releases the invoker, and the lifecycle methods are wrapped in NBS tracing
 * calls.
 */
package com.fenralia.app.newsmodule.fragment.recommend;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.widget.LinearListView;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CMSFieldStyle;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.RelateArticleDataInvoker;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

public class RelatedRecommendationListFragment extends Fragment {
	public NBSTraceUnit _nbs_trace;
	/**
	 * Taken from the runtime class, so a subclass logs under its own name.
	 */
	protected final String TAG = getClass().getName();
	protected ViewGroup mRootView;
	protected Bundle createBundle;

	public RelatedRecommendationListFragment() {
		Log.d(TAG, this + "newInstance");
	}
	protected LinearListView articleListView;

	CatalogItem catalogItem;
	ArticleItem articleItem;
	View qingdao_separate;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.fenralia.app.newsmodule.fragment.recommend.RelatedRecommendationListFragment", container);
		mRootView = (ViewGroup) inflater.inflate(getLayoutResID(), null);
		mRootView.setBackgroundColor(Color.WHITE);
		// Starts hidden so that no empty block appears before the result arrives or when there is
		// none.
		mRootView.setVisibility(View.GONE);
		// The arguments must hold "catalog" and "data": articleItem is needed for the request and
		// catalogItem in the success callback.
		createBundle = getArguments();
		catalogItem = createBundle.getParcelable("catalog");
		articleItem = createBundle.getParcelable("data");
		initView();
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.fenralia.app.newsmodule.fragment.recommend.RelatedRecommendationListFragment");
		return mRootView;
	}

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        relateArticledDataCallBack = new RelateArticledDataCallBack();
        relateArticleDataInvoker = new RelateArticleDataInvoker(relateArticledDataCallBack);
        // Only one page is requested, page 1 with 20 items; no further pages are loaded.
        relateArticleDataInvoker.getArticleListById(String.valueOf(articleItem.getId()), 1, 20);
    }

    @Override
	public void onDestroy() {
		// The null check covers the case where onActivityCreated never ran, and the field is
		// cleared after destory.
		if (relateArticleDataInvoker != null) relateArticleDataInvoker.destory();
		relateArticleDataInvoker = null;
		super.onDestroy();
	}

	NewsListItemStyleAdaptor articlesAdapter;
	RelateArticleDataInvoker relateArticleDataInvoker;
	RelateArticledDataCallBack relateArticledDataCallBack;
	private void initView() {
		articleListView = (LinearListView) Utility.findViewById(mRootView, R.id.articleListView);
		qingdao_separate = (View) Utility.findViewById(mRootView,R.id.qingdao_separate);
		// Compares two string resources, so which tenant applies is fixed by the build's
		// resources.
		if (getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_qingdao_lanjing))){//指定租户去除顶部分割线
			qingdao_separate.setVisibility(View.GONE);
		}
	}
	/**
	 * One shared style object is set on every returned item in success.
	 */
	CMSFieldStyle cmsFieldStyle = new CMSFieldStyle();
    class RelateArticledDataCallBack implements DataInvokeCallBack<RelateArticleDataInvoker.RelateArticleDataReciver> {
		@Override
		public void success(RelateArticleDataInvoker.RelateArticleDataReciver reciver) {
    		List<ArticleItem> relateResult = reciver.listArticles;
			if (relateResult != null && relateResult.size() != 0) {
				for (ArticleItem articleItem : relateResult) {
					articleItem.setCmsCustomStyle(cmsFieldStyle);
				}
				mRootView.setVisibility(View.VISIBLE);
				// A new catalog is built that carries only catid and catname from catalogItem, so
				// the adapter sees just those two fields.
				CatalogItem catalog = new CatalogItem();
				catalog.setCatid(catalogItem.getCatid());
				catalog.setCatname(catalogItem.getCatname());
    			// A new adapter is made on each success; the click listener reads the
    			// articlesAdapter field when the tap happens, so it uses the newest adapter.
    			articlesAdapter = new NewsListItemStyleAdaptor(getActivity(), catalog);
    			articlesAdapter.setListContentData(relateResult);
				articleListView.setAdapter(articlesAdapter);

				articleListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
					@Override
					public void onItemClick(LinearListView linearListView, View itemView, int position, long id) {
						ArticleItem articleItem = articlesAdapter.getItem(position);
						NewsItemClickUtils.OpenItemNewsHandle(getActivity(), articleItem.getType(), articleItem, articlesAdapter.catalogItem);
					}
				});
			} else {
				// An empty or null list hides the block instead of showing an empty list.
				mRootView.setVisibility(View.GONE);
			}
		}

		@Override
		public void fault(Object reciver) {
			// A failed request hides the block the same way an empty result does.
			mRootView.setVisibility(View.GONE);
		}
    }
	public int getLayoutResID() {
		return R.layout.normalnews_content_related_recommendation;
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this);
		super.onPause();
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.fenralia.app.newsmodule.fragment.recommend.RelatedRecommendationListFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.fenralia.app.newsmodule.fragment.recommend.RelatedRecommendationListFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.fenralia.app.newsmodule.fragment.recommend.RelatedRecommendationListFragment", this);
		super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.fenralia.app.newsmodule.fragment.recommend.RelatedRecommendationListFragment");
    }

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The NBS visibility hint is recorded before the framework call.
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
		super.setUserVisibleHint(isVisibleToUser);
	}
}
