/*
 * Base view for a related-content block: it inflates a subclass layout, sets up a header title and
 * a "see more" entry from the component's configuration, requests related articles, and passes the
 * result to abstract subclass hooks. The constructor runs initView, then initOtherViews, then adds
 * the root as a child. setData styles the header, stores the ids and starts the request; tapping
 * the more entry opens a list screen that carries the same ids. The view and its root start
 * hidden, and this class never shows them again.
 */
package com.fenralia.app.newsmodule.fragment.recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewE;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.ShowSwitch;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.RelatedListActivity;
import com.fenralia.app.newsmodule.utils.ComponentRelativeInvoker;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.json.JSONObject;

public abstract class BaseComponentRelatedView extends FrameLayout implements View.OnClickListener {
	/**
	 * Inflated without a parent in initView and added as the only child at the end of
	 * construction.
	 */
	protected View mRootView = null;

	//顶部布局
	protected View mTopContainer;
	//精华底部显示查看更多
	protected View mFootMoreContainer;
	//精华底部或者查看更多
	protected TextView mFootSeeMoreText;
	protected TextView mTextTitle;
	protected View mTitleView; //新标题布局
	protected NetImageViewE mImageTitle;

	protected RelativeLayout mTextTitleContainer;
	protected View mTopDownViewLine;
	//顶部查看更多
	protected View mTopMoreContainer;
	protected TextView moreText;
	/*组件id*/
	public String componentId;
	/*文章Id*/
	public String article_id;
	protected ComponentItem componentItem;
	/**
	 * Passed unchanged both to the request and to the list screen; it defaults to 1 until setData
	 * sets it.
	 */
	public int type = 1;
	/*视频id*/
	public String vid;
	public ShowSwitch showSwitch;
	/*精华 查看更多 跳转列表需要*/
	protected String tipoff_catalogid;
	protected View qingdao_separate;

	public BaseComponentRelatedView(Context context) {
		this(context, null);
	}

	public BaseComponentRelatedView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * initOtherViews runs after initView, so subclasses can use the views it found, and addView
	 * runs last.
	 */
	public BaseComponentRelatedView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		//初始化布局
		initView(context);
		//初始化其它布局
		initOtherViews();
		//加载布局
		addView(mRootView);
	}

	public ComponentRelativeInvoker componentRelativeInvoker;
	public RelatedDataCallBack mDataCallBack;

	protected void initView(Context context) {
		this.setVisibility(View.GONE);
		// Because there is no parent, the layout file's root layout parameters are ignored, and
		// addView gives the root the FrameLayout default parameters.
		mRootView = LayoutInflater.from(context).inflate(setLayoutRes(), null);
		mRootView.setVisibility(View.GONE);
		mTopContainer = Utility.findViewById(mRootView, R.id.topLayoutRect);

		mFootMoreContainer = Utility.findViewById(mRootView, R.id.jinghuafoot);
		mFootSeeMoreText = (TextView) Utility.findViewById(mRootView, R.id.checktoSeeMore);
		mTextTitle = (TextView) Utility.findViewById(mRootView, R.id.jinghuaTitle);
		mTitleView = Utility.findViewById(mRootView, R.id.title_view);
		mImageTitle = (NetImageViewE) Utility.findViewById(mRootView, R.id.jinghuatitle_image);
		mTextTitleContainer = (RelativeLayout) Utility.findViewById(mRootView, R.id.jinghua_texttitle);
		mTopDownViewLine = Utility.findViewById(mRootView, R.id.jinghua_down_view);
		mTopMoreContainer = Utility.findViewById(mRootView, R.id.jinghua_moreTextview);
		moreText = (TextView) Utility.findViewById(mRootView, R.id.moreText);
		qingdao_separate = Utility.findViewById(mRootView, R.id.qingdao_separate);

	}

	public abstract int setLayoutRes();

	public abstract void initOtherViews();

	/**
	 * Styling uses the item that is passed in, before the fields are assigned. componentItem must
	 * not be null, because getShow_more and getId are called on it outside any try block.
	 */
	public void setData(String articleID, ComponentItem componentItem, String vid, int type) {
		setMoreStyle(componentItem);
		setTitleStyles(componentItem);
		this.vid = vid;
		this.article_id = articleID;
		this.componentId = componentItem.getId() + "";
		this.componentItem = componentItem;
		this.type = type;
		// Each call creates a new callback and a new invoker, so every setData starts a fresh
		// request.
		getRelateNewsList();
	}

	public void setData(String articleID, ComponentItem componentItem, int type) {
		// This overload sends a null vid.
		setData(articleID, componentItem, null, type);
	}

	public void getRelateNewsList() {
		mDataCallBack = new RelatedDataCallBack();
		componentRelativeInvoker = new ComponentRelativeInvoker(mDataCallBack);
		// A user id is sent only when someone is logged in and the component type is 1004 or 1005;
		// in every other case the id argument is null.
		if (UserInfo.isLogin(getContext()) && (componentItem.getType() == 1004 || componentItem.getType() == 1005)) {
			componentRelativeInvoker.getContentComponent(componentId, article_id, UserInfo.getUserInfo(getContext()).getUserid(), vid, type, 0, 0);
		} else {
			componentRelativeInvoker.getContentComponent(componentId, article_id, null, vid, type, 0, 0);
		}
	}

	/**
	 * 设置更多位置
	 * 底部还是顶部 通过后台配置管理后台组件配置
	 */
	public void setMoreStyle(ComponentItem componentItem) {
		// When other_field is missing, the defaults are the top position and empty text. When
		// other_field exists but has no more_name, the see-more string resource is used.
		String topMoreText = "";
		int showPosition = 0;//默认顶部
		// Any failure while reading the JSON, including a null orginDataObject, is printed and
		// leaves the defaults in place.
		try {
			JSONObject orginDataObject = componentItem.orginDataObject;
			JSONObject otherField = orginDataObject.optJSONObject("other_field");
			if (otherField!=null){
				//栏目字段用于设置查看更多的位置
				showPosition = otherField.optInt("more_position", 0);
				topMoreText = otherField.optString("more_name", getContext().getString(R.string.Jinghua_seeMore));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A show_more of 0 hides both entries whatever the position. A position of 1 selects the
		// bottom entry; every other value, 0 included, selects the top one.
		if (componentItem.getShow_more() == 0){
			mTopMoreContainer.setVisibility(GONE);
			mFootMoreContainer.setVisibility(GONE);
		} else if ( showPosition == 1) {   //更多显示位置（0：顶部，1：底部）
			mTopMoreContainer.setVisibility(GONE);
			mFootMoreContainer.setVisibility(VISIBLE);
			mFootSeeMoreText.setText(topMoreText);
			// mutate() keeps the stroke change from affecting other users of the same drawable
			// resource.
			Drawable drawable = ContextCompat.getDrawable(getContext(),R.drawable.seemore_shape).mutate();
			if(drawable instanceof GradientDrawable){
				GradientDrawable gradientDrawable = (GradientDrawable) drawable;
				// The stroke width comes from dimen1 and its color from the server's main color,
				// which the text color reuses below.
				gradientDrawable.setStroke(getContext().getResources().getDimensionPixelSize(R.dimen.dimen1),AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
			}
			mFootSeeMoreText.setBackground(drawable);
			mFootSeeMoreText.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
			mFootSeeMoreText.setOnClickListener(this);
		} else {
			moreText.setText(topMoreText);
			mTopMoreContainer.setVisibility(VISIBLE);
			mFootMoreContainer.setVisibility(GONE);
			// In top mode the whole header container is the click target, not only the more text.
			mTopContainer.setOnClickListener(this);
		}

	}

	/**
	 * 标题样式 如 使用文本或图片
	 */
	public void setTitleStyles(ComponentItem componentItem) {
		int listStyleMarginTB = getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
		int listStyleMarginLR = getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
		// Title type 1 shows text, type 2 loads an image from the title string, and type 3 hides
		// the text title and the divider line. Any other value leaves the views unchanged, and
		// only types 1 and 2 set the header padding.
		if (componentItem.getTitle_type() == 1) {
			mTextTitleContainer.setVisibility(View.VISIBLE);
			mImageTitle.setVisibility(GONE);
			mTopContainer.setPaddingRelative(listStyleMarginLR, listStyleMarginTB, listStyleMarginLR, listStyleMarginTB);
			mTextTitle.setText(componentItem.getTitle());
			mTextTitle.setVisibility(View.VISIBLE);
			// Alignment 1 centers the text title and tints the divider; alignment 2 shows the new
			// title view and hides the divider; other values keep the layout defaults.
			if (componentItem.getText_align() == 1) {  // 居中
				RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				relativeLayoutParams.alignWithParent = true;
				relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, mTextTitle.getId());
				mTextTitle.setLayoutParams(relativeLayoutParams);
				mTextTitle.setGravity(Gravity.CENTER);
				mTopDownViewLine.setBackgroundColor(DefaultBgUtil.getTintColor(mTextTitle.getContext()));
			} else if (componentItem.getText_align() == 2) { //新标题
				mTitleView.setVisibility(View.VISIBLE);
				mTopDownViewLine.setVisibility(View.GONE);
				mTitleView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.yl_component_icon));
			}
		} else if (componentItem.getTitle_type() == 2) {
			mTextTitle.setVisibility(GONE);
			mImageTitle.setVisibility(View.VISIBLE);
			mTopContainer.setPaddingRelative(listStyleMarginLR, listStyleMarginTB, listStyleMarginLR, listStyleMarginTB);
			mImageTitle.load(componentItem.getTitle());
		} else if (componentItem.getTitle_type() == 3) {
			mTopDownViewLine.setVisibility(View.GONE);
			mTextTitle.setVisibility(View.GONE);
		}
	}

	public abstract void onDataSuccess(ArticleListData dataList);

	public abstract void onDataFault(Object errorno);

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// The foot text is clickable only in bottom mode and the header container only in top
		// mode, so each mode has one entry into the list screen.
		if (v.getId() == R.id.checktoSeeMore || v.getId() == R.id.topLayoutRect
				) {
			Intent intent = new Intent();
			intent.setClass(getContext(), RelatedListActivity.class);
			// The catalog id extra is added only when it is non-empty, while the component id,
			// article id and type are always sent.
			if (!TextUtils.isEmpty(tipoff_catalogid)){
				intent.putExtra("tipoff_catalogid", tipoff_catalogid);
			}
			intent.putExtra("componentId", componentId);
			intent.putExtra("article_id", article_id);
			intent.putExtra("type", type);
			getContext().startActivity(intent);
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Bridges the invoker's callback interface to the abstract hooks; as an inner class it calls
	 * the methods of the owning view.
	 */
	public class RelatedDataCallBack implements DataInvokeCallBack<ArticleListData> {
		@Override
		public void success(ArticleListData dataList) {
			onDataSuccess(dataList);
		}

		@Override
		public void fault(Object errorno) {
			onDataFault(errorno);
		}
	}

}
