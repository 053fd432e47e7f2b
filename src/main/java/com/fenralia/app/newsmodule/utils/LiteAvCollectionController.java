/*
 * Tracks and toggles whether the current article is in the logged-in user's collection on the
 * server. A caller sets the public articleItem, then checkCollection asks the server for its
 * state, and collection() adds or removes it; onClick sends a click straight into collection().
 * Both methods key their work by a source id derived from the article and share two per-controller
 * maps: the cached collected flag and the server record id that a delete needs. Results go to the
 * optional CollectStatusListener, and collection() also shows a toast.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.model.collection.BaseMode;
import com.fenralia.app.newsmodule.model.collection.CollectionMeta;
import com.fenralia.app.newsmodule.model.collection.CollectionMode;
import com.fenralia.app.newsmodule.model.collection.CollectionStatusMeta;
import com.fenralia.app.newsmodule.model.collection.CollectionStatusMode;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.utils.CollectionListener;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.MD5;

public class LiteAvCollectionController implements CollectionListener {
	private CatalogItem catalogItem;
	/**
	 * Must be set before checkCollection or collection is called; the add request reads its logo,
	 * summary, title, type and url.
	 */
	public ArticleItem articleItem;
	private Context mContext;
	private CollectStatusListener mCollectStatusListener;
	/**
	 * Cached collected flag per source id, filled by checkCollection and updated after each
	 * successful add or delete; collection() relies on it to choose between the two requests.
	 */
	private Map<String, Boolean> maps = new HashMap<>();
	/**
	 * Server record id per source id, taken from the status or add response; the delete request
	 * sends it, so a delete depends on an earlier check or add in this controller.
	 */
	private Map<String, Integer> maps2 = new HashMap<>();

	public LiteAvCollectionController(Context context, CatalogItem catalogItem) {
		this.mContext = context;
		this.catalogItem = catalogItem;
	}

	/**
	 * Only this constructor sets the listener; without it, collection() reports only through
	 * toasts and checkCollection reports nothing.
	 */
	public LiteAvCollectionController(Context context, CatalogItem catalogItem, CollectStatusListener collectStatusListener) {
		this.mContext = context;
		this.catalogItem = catalogItem;
		mCollectStatusListener = collectStatusListener;
	}

	// Maps the catalog type to a collection source type, 1 by default
	private int convertToSource(CatalogItem catalogItem) {
		if (null == catalogItem) {
			return 1;
		}
		// A null catalog type makes equals throw, and the catch turns that into the default 1, the
		// same result as any unlisted type such as "5".
		String catalog_type = catalogItem.getCatalog_type();
		try {
			if (catalog_type.equals("7"))
			{
				return 3;
			} else if (catalog_type.equals("36"))
			{
				return 4;
			} else if (catalog_type.equals("4"))
			{
				return 5;
			} else if (catalog_type.equals("16"))
			{
				return 6;
			}
		} catch (Exception ex) {
		}
		return 1;
	}

	/**
	 * An article with id 0 and a non-empty url uses the MD5 hash of its url, any other article
	 * uses its id as text (id 42 gives "42"), and a null article gives "0".
	 */
	public static String convertappfacSourceId(ArticleItem articleItem) {
		if (articleItem != null) {
			if (articleItem.getId() == 0 && !TextUtils.isEmpty(articleItem.getUrl())) {
				return MD5.md5(articleItem.getUrl());
			}
			return "" + articleItem.getId();
		} else {
			return "0";
		}
	}

	/**
	 * 检查收藏状态
	 */
	public void checkCollection() {
		String sourceId = convertappfacSourceId(articleItem);
		// Users who are not logged in are reported as not collected without a request.
		if (!UserInfo.isLogin(mContext)) {
			if (null != mCollectStatusListener) mCollectStatusListener.onCollectionStatus(sourceId, false);
			return;
		}
		// A cached answer is served without another request, so a state changed elsewhere is not
		// re-read by this controller.
		if (maps.containsKey(sourceId)) {
			if (null != mCollectStatusListener)
				mCollectStatusListener.onCollectionStatus(sourceId, maps.get(sourceId));
			return;
		}
		// Reached only when logged in and nothing is cached; a null article then reports nothing
		// to the listener.
		if (articleItem == null) return;
		DataInvokeUtil.getLanmeLorApi().isCollection(UserInfo.getUserInfo(mContext).getUserid(),
				11, sourceId)
				.compose(TransUtils.fastJSonTransform(CollectionStatusMode.class))
				.compose(RxUtils.schedulersTransformer())
				.subscribe(new BaseController().new BaseObserver<CollectionStatusMode>() {
			@Override
			public void onNext(CollectionStatusMode mode) {
				// A false state leaves the cache untouched and notifies no one, so the next check
				// asks the server again.
				if (mode.isState()) {
					boolean collection = ((CollectionStatusMeta) mode.getData().getMeta()).getIs_collection() == 1;
					maps.put(sourceId, collection);
					maps2.put(sourceId, ((CollectionStatusMeta) mode.getData().getMeta()).getId());
					if (null != mCollectStatusListener)
						mCollectStatusListener.onCollectionStatus(sourceId, collection);

					// After each successful status reply, the article's domain, url, title and
					// content are passed to AcquisitionManager, whatever the collected flag is.
					UserInfo userInfo = UserInfo.getUserInfo(mContext);
					AcquisitionManager.getInstance().collect(userInfo, DomainUtil.getDomain(articleItem.getUrl())
							, articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
				}
			}

			@Override
			public void onError(Throwable e) {
				// A request or parse failure reports not collected but caches nothing.
				if (null != mCollectStatusListener) mCollectStatusListener.onCollectionStatus(sourceId, false);
			}
		});
	}

	/**
	 * 执行收藏
	 */
	public void collection() {
		if (UserInfo.isLogin(mContext)) {
			// With no cached entry the article counts as not collected, so the add branch runs.
			Boolean isCollection = false;
			String sourceId = convertappfacSourceId(articleItem);
			if (maps.containsKey(sourceId)) {
				isCollection = maps.get(sourceId);
			}
			// A cached true means the article is already collected, so it is deleted by the record
			// id stored in maps2.
			if (isCollection) {
				DataInvokeUtil.getLanmeLorApi().deleteCollection(maps2.get(sourceId), UserInfo.getUserInfo(mContext).getUserid(), "DELETE")
						.compose(TransUtils.fastJSonTransform(BaseMode.class))
						.compose(RxUtils.schedulersTransformer())
						.subscribe(new BaseController().new BaseObserver<BaseMode>() {
					@Override
					public void onNext(BaseMode mode) {
						if (mode.isState()) {
							// Only the flag is reset; the old record id stays in maps2 until the
							// next successful add replaces it.
							maps.put(sourceId, false);
							if (null != mCollectStatusListener)
								mCollectStatusListener.onCollectionOk(sourceId, false, mContext.getString(R.string.collection_cancel));
							Toast.makeText(mContext, mContext.getString(R.string.collection_cancel), Toast.LENGTH_SHORT).show();
						} else {
							if (null != mCollectStatusListener)
								mCollectStatusListener.onCollectionErr(mContext.getString(R.string.collection_cancel_fail));
							Toast.makeText(mContext, mContext.getString(R.string.collection_cancel_fail), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(Throwable e) {
						if (null != mCollectStatusListener)
							mCollectStatusListener.onCollectionErr(mContext.getString(R.string.collection_cancel_fail));
						Toast.makeText(mContext, mContext.getString(R.string.collection_cancel_fail), Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				DataInvokeUtil.getLanmeLorApi().toCollection(
						UserInfo.getUserInfo(mContext).getUserid(), articleItem.getLogo(), 11, sourceId, articleItem.getSummary(), articleItem.getTitle(), articleItem.getType(), articleItem.getUrl())
						.compose(TransUtils.fastJSonTransform(CollectionMode.class))
						.compose(RxUtils.schedulersTransformer())
						.subscribe(new BaseController().new BaseObserver<CollectionMode>() {
					@Override
					public void onNext(CollectionMode collectionMode) {
						if (collectionMode.isState()) {
							// Caching the new record id lets a second tap delete it without a
							// fresh status check.
							maps.put(sourceId, true);
							maps2.put(sourceId, ((CollectionMeta) collectionMode.getData().getMeta()).getId());

							if (null != mCollectStatusListener)
								mCollectStatusListener.onCollectionOk(sourceId, true, mContext.getString(R.string.collection_success));
							Toast.makeText(mContext, mContext.getString(R.string.collection_success), Toast.LENGTH_SHORT).show();
						} else {
							if (null != mCollectStatusListener)
								mCollectStatusListener.onCollectionErr(mContext.getString(R.string.collection_failed));
							Toast.makeText(mContext, mContext.getString(R.string.collection_failed), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(Throwable e) {
						if (null != mCollectStatusListener)
							mCollectStatusListener.onCollectionErr(mContext.getString(R.string.collection_failed));
						Toast.makeText(mContext, mContext.getString(R.string.collection_failed), Toast.LENGTH_SHORT).show();
					}
				});
			}
		} else {
			// Logged-out users are sent to login and no request is made.
			LoginUtils.invokeLogin(mContext);
		}
	}

	@Override
	public void onClick(View view, int postion, int collectionType) {
		collection();
	}

	public interface CollectStatusListener {
		void onCollectionStatus(String sourceId, boolean isCollected);

		void onCollectionOk(String sourceId, boolean isCollected, String message);

		void onCollectionErr(String message);
	}
}
