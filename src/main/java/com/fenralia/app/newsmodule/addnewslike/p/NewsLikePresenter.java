/*
 * Connects like buttons to AddLikeDataInvoke and passes each result to every registered
 * ILikesNumUpdate, in the order they were added. The presenter itself is the invoker's callback.
 * The static initLikes helpers show an article's like count and attach a LikeOnClickListener. On
 * each click, that listener chooses between liking, unliking, a guest like or a login prompt.
 */
package com.fenralia.app.newsmodule.addnewslike.p;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class NewsLikePresenter implements DataInvokeCallBack<AddLikeDataInvoke.AddLikeDataReciver> {

	public AddLikeDataInvoke addLikeDataInvoke;
	public int isSupport;

	public List<ILikesNumUpdate> likesNumUpdate = new ArrayList<>();

	public NewsLikePresenter(Context context, ILikesNumUpdate... likesNumUpdate) {
		addLikeDataInvoke = new AddLikeDataInvoke(this, context);
		// A null varargs array leaves the listener list empty instead of failing.
		for (int i = 0; likesNumUpdate != null && i < likesNumUpdate.length; i++) {
			this.likesNumUpdate.add(likesNumUpdate[i]);
		}
	}

	public NewsLikePresenter(Context context, ILikesNumUpdate likesNumUpdate) {
		addLikeDataInvoke = new AddLikeDataInvoke(this, context);
		this.likesNumUpdate.add(likesNumUpdate);
	}

	@Override
	public void success(AddLikeDataInvoke.AddLikeDataReciver reciver) {
		for (ILikesNumUpdate iLikesNumUpdate : likesNumUpdate) {
			iLikesNumUpdate.updateLikesSuccess(reciver);
		}
	}

	@Override
	public void fault(Object error) {
		for (ILikesNumUpdate iLikesNumUpdate : likesNumUpdate) {
			iLikesNumUpdate.updateLikesFault(error);
		}
	}

	/**
	 * 初始化点赞相关
	 *
	 * @param invoker
	 * @param rootView
	 * @param tvLikesCount
	 * @param article
	 * @param context
	 * @param type
	 */
	public static void initLikes(AddLikeDataInvoke invoker, View rootView, TextView tvLikesCount, ArticleItem article, Context context, int type) {
		// Negative counts are clamped to zero. A zero count deselects the count view and makes it
		// INVISIBLE, so it still keeps its layout space: -3 shows nothing, while 12 shows "12".
		long count = article.getSupportCount();
		if (count <= 0) {
			count = 0;
		}
		if (tvLikesCount != null) {
			if (count <= 0) {
				tvLikesCount.setSelected(false);
				tvLikesCount.setVisibility(View.INVISIBLE);
			} else {
				tvLikesCount.setVisibility(View.VISIBLE);
			}
			tvLikesCount.setText(String.valueOf(count));
		}
		rootView.setOnClickListener(new LikeOnClickListener(invoker, context, article, rootView, type));


	}

	public static void initLikes(AddLikeDataInvoke invoker, View rootView, TextView tvLikesCount, ArticleItem article, Context context, int type, boolean isLiveLike, View.OnClickListener listener) {
		long count = article.getSupportCount();
		if (count <= 0) {
			count = 0;
		}
		// For live likes the count view is left untouched, and only the click listener is
		// attached.
		if (tvLikesCount != null && !isLiveLike) {
			if (count <= 0) {
				tvLikesCount.setSelected(false);
				tvLikesCount.setVisibility(View.INVISIBLE);
			} else {
				tvLikesCount.setVisibility(View.VISIBLE);
			}
			tvLikesCount.setText(String.valueOf(count));
		}
		LikeOnClickListener likeOnClickListener = new LikeOnClickListener(invoker, context, article, rootView, type);
		likeOnClickListener.clickListener = listener;
		likeOnClickListener.isLiveLike = isLiveLike;
		rootView.setOnClickListener(likeOnClickListener);


	}

	/**
	 * Uses the selected state of the like view as the current like status, and the invoker's
	 * pending flag to drop clicks while a request is in flight.
	 */
	public static class LikeOnClickListener implements View.OnClickListener {
		protected AddLikeDataInvoke invoker;
		protected Context context;
		protected long articleId;
		protected View like;
		ArticleItem articleItem;
		public View.OnClickListener clickListener;
		private int mLikeType = 1;

		public boolean isLiveLike = false;


		/**
		 * The parameter named articleId is the article itself; both its id, used for unlikes, and
		 * the item, used for likes, are stored.
		 */
		public LikeOnClickListener(AddLikeDataInvoke invoker, Context context, ArticleItem articleId, View like, int type) {
			this.invoker = invoker;
			this.context = context;
			this.articleId = articleId.getId();
			this.like = like;
			this.articleItem = articleId;
			this.mLikeType = type;
		}

		@Override
		public void onClick(View view) {
			NBSActionInstrumentation.onClickEventEnter(view, this);
			final UserInfo userInfo = UserInfo.getUserInfo(context);
			// Every early return calls onClickEventExit, so each instrumentation enter is paired
			// with an exit.
			if (!invoker.isHaveResult()) {
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			if (userInfo.isLogin()) {
				if (clickListener != null) {
					// The extra listener runs only for logged-in users, and it runs before the
					// like request is sent.
					clickListener.onClick(view);
				}
				if (like.isSelected()) {
					// A selected live like is never cancelled, so the click sends nothing.
					if (isLiveLike) {
						NBSActionInstrumentation.onClickEventExit();
						return;
					}
					invoker.cancelNewsLike(articleId, userInfo.getUserid(), mLikeType);
				} else {
					invoker.addNewsLike(view.getContext(), articleItem, userInfo.getUserid(), mLikeType);
				}
			} else if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getTouristSupport() == 1) {
				invoker.addNewsLike(view.getContext(), articleItem, "", mLikeType);
			} else {
				intoLogin(context);
			}
			NBSActionInstrumentation.onClickEventExit();
		}
	}


	public int getIsSupport() {
		return isSupport;
	}

	public void setIsSupport(int isSupport) {
		this.isSupport = isSupport;
	}


	/**
	 * Shows the please-login toast and then starts the login flow.
	 */
	public static void intoLogin(Context context) {
		ToastUtil.show(context, R.string.please_login);
		LoginUtils.invokeLogin(context);
	}

}
