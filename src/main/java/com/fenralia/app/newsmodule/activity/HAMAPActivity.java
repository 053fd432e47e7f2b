/*
 * Shows a paged list of records that can be followed, fetched with DataInvokeUtil.guanzhuliebiao
 * at 15 per page. The activity itself is the OkHttp Callback. A logged-in user first gets a CMS
 * token through SpiderKit, and success triggers a refresh from page 1; otherwise the list loads
 * with whatever token there is. onRefresh and onLoadMore set pageNum and isRefresh before the
 * request, and onResponse reads isRefresh to replace or extend itemList. Following requires login;
 * when the login screen returns, the token step runs again.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.fenralia.app.assembly.views.XRefreashListView;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.hamap.HAMAPAdapter;
import com.fenralia.app.newsmodule.adaptor.hamap.OnAttentionListener;
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.spider.IAccessToken;
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;
import com.fenralia.app.user.model.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HAMAPActivity extends BaseBackActivity4NoDetail implements XRefreashListView.IXListViewListener,
		OnAttentionListener,Callback {
	private XRefreashListView mListView = null;
	private HAMAPAdapter adapter = null;
	private int pageNum = 1;
	/**
	 * Read in onResponse: true clears itemList before new records are added.
	 */
	private boolean isRefresh = true;
	private UserInfo userInfo = null;
	private List<PageRecords> itemList;
	@Override
	public int getLayoutResID() {
		return R.layout.activityhamap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		getAccessToken();
		setTitle(getIntent().getStringExtra("title"));
	}

	private void initViews() {
		mListView = mRootView.findViewById(R.id.listView);
		// Both pulls stay off until a response or failure; onFinished turns refresh back on, and
		// onResponse sets load-more from hasNextPage.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
		itemList = new ArrayList<PageRecords>();
		adapter = new HAMAPAdapter(this, itemList);
		adapter.setOnAttentionListener(this);
		mListView.setAdapter(adapter);
	}

	private void getListData() {
		// With no userInfo, null is sent as the token.
		DataInvokeUtil.guanzhuliebiao(pageNum, 15, userInfo != null?userInfo.getAccess_token():null, this);
	}

	private void getAccessToken() {
		userInfo = UserInfo.getUserInfo(this);
		// A token failure still loads the list, using the token the stored userInfo holds.
		if (userInfo.isLogin())
			SpiderKit.INSTANCE.getCmsAccessToken(this, userInfo, new IAccessToken() {
				@Override
				public void success(UserInfo userInfo) {
					onRefresh();
				}

				@Override
				public void fail() {
					getListData();
				}
			});
		else
		    getListData();
	}

	@Override
	public void Attention(PageRecords model) {
		// A logged-out user is sent to login with request code 123; onActivityResult ignores the
		// code and result and fetches the token again.
		if (userInfo==null||!userInfo.isLogin()){
			ToastUtil.show(this, R.string.please_login);
			Intent intent = new Intent();
			intent.setClassName(this, ModuleReferenceConfig.LoginActivity);
			startActivityForResult(intent, 123);
		}else {
			SpiderKit.INSTANCE.attention(this, model.getSpiderId(), model.getUserNickName(), new IAttentionCall() {
				@Override
				public void onAttentionResult(boolean isAttention) {
				    // Only redraws the rows; itemList is not fetched again.
				    adapter.notifyDataSetChanged();
                }

				@Override
				public void onAttentionFail() {
				}
			});
		}
	}

	@Override
	public void AuthorHome(String url) {
		// An empty url does nothing; otherwise the url is wrapped in a type-4 ArticleItem and
		// opened through NewsItemClickUtils.
		if (!TextUtils.isEmpty(url) ) {
			ArticleItem articleItem = new ArticleItem();
			articleItem.setTitle("");
			articleItem.setType(4);
			articleItem.setLinkNews(false);
			articleItem.setUrl(url);
			NewsItemClickUtils.OpenItemNewsHandle(this, 4, articleItem, new CatalogItem(), 2, false, true);
		}
	}

	@Override
	public void onRefresh() {
		// Both pulls are switched off while the request is in flight.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		isRefresh = true;
		pageNum = 1;
		getListData();
	}

	@Override
	public void onLoadMore() {
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		isRefresh = false;
		// Example: after page 1 this requests page 2, and the result is appended because isRefresh
		// is false.
		pageNum++;
		getListData();
	}

	/**
	 * Stops both indicators but turns only refresh back on; load-more depends on the response.
	 */
	public void onFinished() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
		mListView.setPullRefreshEnable(true);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getAccessToken();
	}

	@Override
	public void onFailure(Call call, IOException e) {
		onFinished();

	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		// The indicators are stopped before the body is parsed.
		onFinished();
		Gson gson = new Gson();
		String json = response.body().string();
		GuanZhuModel obj = gson.fromJson(json, GuanZhuModel.class);
		if (obj.getSuccess()) {
			if (obj.getData().getHasNextPage()) {
				mListView.setPullLoadEnable(true);
			} else
				mListView.setPullLoadEnable(false);
			// Null records leave the list as it is, even on a refresh.
			if (obj.getData().getPageRecords()!=null){
				if (isRefresh)
					itemList.clear();
				itemList.addAll(obj.getData().getPageRecords());
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
