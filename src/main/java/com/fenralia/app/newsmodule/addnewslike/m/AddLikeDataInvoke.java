/*
 * Sends article like and unlike requests through DataInvokeUtil, and each response is parsed into
 * a fresh AddLikeDataReciver. LikeHandle routes the result to the callback given at construction.
 * Both request methods clear haveResult, and LikeHandle sets it back on success, failure or other
 * data, so isHaveResult tells callers whether a request is still pending. Adding a like also
 * reports it to analytics, records a favor with the acquisition manager and notifies the
 * recommendation kit; cancelling does none of these. destory drops the stored context.
 */
package com.fenralia.app.newsmodule.addnewslike.m;

import android.content.Context;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.assembly.interfaces.IJsonParsable;
import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.util.TRecKit;

import org.apache.http.Header;
import org.json.JSONObject;

public class AddLikeDataInvoke extends BaseDataInvoker {

	/**
	 * Starts true so the first like or unlike is not blocked by a caller that checks isHaveResult.
	 */
	boolean haveResult = true;
	Context mContext;


	public boolean isHaveResult() {
		return haveResult;
	}

	public AddLikeDataInvoke(DataInvokeCallBack<AddLikeDataReciver> invoker, Context context) {
		super();
		dataReciver = new LikeHandle(invoker);
		mContext = context;
	}

	/**
	 * One-argument-shorter overload that defaults the like type to 1.
	 */
	public void addNewsLike(Context context, ArticleItem articleItem, String userid) {
		addNewsLike(context, articleItem, userid, 1);
	}

	public void addNewsLike(Context context, ArticleItem articleItem, String userid, int type) {
		haveResult = false;
		AnalysisUtils.likeAnalysis(mContext, articleItem);
		// Type 5 is sent as type 1 and every other value passes through, so 5 becomes 1 and 3
		// stays 3.
		type = (type == 5 ? 1 : type);
		DataInvokeUtil.articlepointslike(articleItem.getId(), userid,type, dataReciver, new AddLikeDataReciver());
		if (articleItem == null) {
			return;
		}
		//收藏数据
		AcquisitionManager.getInstance().favor(UserInfo.getUserInfo(context), articleItem.getId() + "", DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());

		//推荐系统的数据
		TRecKit.Companion.trecNewsFavor(context, articleItem.getId() + "");

	}

	public void cancelNewsLike(long newsId, String userid) {
		cancelNewsLike(newsId, userid, 1);
	}

	public void cancelNewsLike(long newsId, String userid, int type) {
		haveResult = false;
		DataInvokeUtil.cancelArticlepointslike(newsId, userid,type, dataReciver, new AddLikeDataReciver());
	}

	/**
	 * The parsed like response: state defaults to false, and supportCount stays 0 unless state is
	 * true and a data object is present. orginData always keeps the whole response.
	 */
	public static class AddLikeDataReciver implements IJsonParsable {
		public boolean state = false;
		//点赞数
		public int supportCount;
		public JSONObject orginData;

		@Override
		public void responseHeader(Header[] headers) {

		}

		@Override
		public void readFromJson(JSONObject jsonObject) {
			state = jsonObject.optBoolean("state", false);
			if (state) {
				JSONObject data = jsonObject.optJSONObject("data");
				if (data != null) {
					supportCount = data.optInt("supportCount", 0);
				}
			}
			this.orginData = jsonObject;
		}
	}

	@Override
	public void destory() {
		super.destory();
		mContext=null;
	}

	/**
	 * Inner, non-static handler, so it can reset the enclosing invoker's haveResult before passing
	 * each outcome to the base handler.
	 */
	class LikeHandle extends BaseDataReciverHandler<AddLikeDataReciver> {

		public LikeHandle(DataInvokeCallBack<AddLikeDataReciver> invoker) {
			super(invoker);
		}

		@Override
		public void Success(AddLikeDataReciver reciver) {
			haveResult = true;
			super.Success(reciver);
		}

		@Override
		public void Failure(Object error) {
			haveResult = true;
			super.Failure(error);
		}

		@Override
		public void otherData(String dataString) {
			haveResult = true;
			super.otherData(dataString);
		}
	}
}
