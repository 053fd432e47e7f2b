/*
 * A FrameLayout base for blocks that show articles related to another article, built from a
 * ComponentItem's settings. Every constructor inflates the subclass layout, caches the title,
 * "more" and footer views, and hides the whole view. setStyles then shows the title as text, as an
 * image or not at all, and puts the "more" link in the header or the footer. The id-based setData
 * also asks ComponentRelativeInvoker for the list, and the inner callback shows the view and hands
 * the result to the subclass only when articles come back. The ArticleItem-based setData fetches
 * nothing and calls setBuildData instead.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewE;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.RelatedListActivity;
import com.fenralia.app.newsmodule.utils.ComponentRelativeInvoker;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * Subclasses supply the layout id and handle the loaded list and any failure; the layout must
 * contain every view id looked up in initView.
 */
public abstract class BaseRelatedView extends FrameLayout {
    protected View mView;
    public TextView moreText;
    View mFootMoreContainer;
    public Context mContext;
    private RelateArticledDataCallBack relateArticledDataCallBack;
    private ComponentRelativeInvoker componentRelativeInvoker;
    ComponentItem componentItem;

    public String article_id, componentId;
    /**
     * Request type, passed both to the invoker and to RelatedListActivity; it stays 1 unless the
     * id-based setData replaces it.
     */
    public int type = 1;

    public BaseRelatedView(Context context) {
        super(context);
        mContext = context;
        // Each constructor runs initView, which calls the abstract getViewLayOutId before any
        // subclass field initialisers have run, so that method must not depend on subclass
        // instance fields.
        initView();
    }

    public BaseRelatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public BaseRelatedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public BaseRelatedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }

    /**
     * Styles first, then stores the ids, then starts the request, so the fetch and any later
     * "more" tap use the values passed here.
     */
    public void setData(String articleId, ComponentItem component,int type) {
        setStyles(component);
        this.article_id = articleId;
        // The numeric id becomes a string by concatenation, so an id of 42 is sent as "42".
        this.componentId = component.getId() + "";
        this.componentItem = component;
        this.type = type;
        getRelateNewsList();

    }
    /**
     * Keeps a ready-made article and issues no network request; setBuildData then hides both
     * "more" controls.
     */
    public void setData(ArticleItem articleItem, ComponentItem component) {
        setStyles(component);
        this.componentItem = component;
        this.componentId = component.getId() + "";
        this.articleItem = articleItem;
        setBuildData();

    }

    ArticleItem articleItem;

    /**
     * Overrides whatever setStyles chose for the "more" controls; subclasses may override it to
     * bind articleItem.
     */
    public void setBuildData() {
        this.mTopMoreContainer.setVisibility(GONE);
        this.mFootMoreContainer.setVisibility(GONE);
    }


    /**
     * morePosition defaults to 0, which selects the header link; showText stays "" when
     * other_field is absent. For example, show_more 1 with other_field {"more_position":1} and no
     * more_name shows the footer button with the default see-more string.
     */
    protected void setStyles(ComponentItem component) {
        int morePosition = 0;
        String showText = "";
        // Any exception here, such as a null orginDataObject, is only logged, and the defaults
        // above are kept.
        try {
            JSONObject jsonObject = component.orginDataObject.optJSONObject("other_field");
            if (jsonObject != null) {
                morePosition = jsonObject.optInt("more_position", 0);
                showText = jsonObject.optString("more_name", getContext().getString(R.string.Jinghua_seeMore));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (component.getShow_more() == 0) {
            this.mTopMoreContainer.setVisibility(GONE);
            this.mFootMoreContainer.setVisibility(GONE);
        } else {
            // Only the value 1 selects the footer; any other value, including the default 0,
            // selects the header.
            if (morePosition == 1) {
                this.mTopMoreContainer.setVisibility(GONE);
                this.mFootMoreContainer.setVisibility(VISIBLE);
                this.mFootSeeMoreText.setText(showText);
                this.mFootSeeMoreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMoreClicks();
                    }
                });
            } else {
                this.mTopMoreContainer.setVisibility(VISIBLE);
                this.moreText.setText(showText);
                this.mFootMoreContainer.setVisibility(GONE);
                // The listener sits on the whole top row, so a tap anywhere on the title bar opens
                // the full list.
                this.mTopContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMoreClicks();
                    }
                });
            }

        }

        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
        int paddingLR = getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);

        int tiColor = DefaultBgUtil.getTintColor(getContext());
        // Title type 1 is text, 2 is an image loaded from the title string, and 3 hides the title;
        // any other value leaves the inflated title views unchanged.
        if (component.getTitle_type() == 1) {
            //text
            this.mTextTitleContainer.setVisibility(VISIBLE);
            this.mImageTitle.setVisibility(GONE);
            mTopContainer.setPaddingRelative(paddingLR,padding,paddingLR,padding);
            this.mTextTitle.setText(component.getTitle());
            // Alignment 1 centres the title in its parent and colours the divider with the tint
            // colour; alignment 2 hides the divider.
            if (component.getText_align() == 1) {
                //center
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.alignWithParent = true;
                params.addRule(RelativeLayout.CENTER_IN_PARENT, mTextTitle.getId());
                this.mTextTitle.setLayoutParams(params);
                mTextTitle.setGravity(Gravity.CENTER);
                mTopDownViewLine.setBackgroundColor(tiColor);
            } else if (component.getText_align() == 2) {
                mTopDownViewLine.setVisibility(GONE);
            }
        } else if (component.getTitle_type() == 2) {
            //icon
            this.mImageTitle.setVisibility(VISIBLE);
            mTopContainer.setPaddingRelative(paddingLR,padding,paddingLR,padding);
            this.mImageTitle.load(component.getTitle());
        } else if (component.getTitle_type() == 3) {
            //hide
            this.mTopDownViewLine.setVisibility(GONE);
            this.mTextTitle.setVisibility(GONE);
        }
        // Runs last, so a subclass override can adjust anything set above.
        setExpandStyle();
    }

    public void setExpandStyle() {
    }

    protected RelativeLayout mTextTitleContainer;
    protected TextView mTextTitle, mFootSeeMoreText, hasMore;
    protected NetImageViewE mImageTitle;
    protected View mTopMoreContainer, mTopDownViewLine,mTopContainer;

    /**
     * Opens RelatedListActivity with the component and the same id, article and type values used
     * for the inline request.
     */
    protected void onMoreClicks() {
        Intent intent = new Intent();

        intent.putExtra("data", componentItem);
        intent.setClass(getContext(), RelatedListActivity.class);
        intent.putExtra("componentId", componentId);
        intent.putExtra("article_id", article_id);
        intent.putExtra("type", type);

        getContext().startActivity(intent);
    }

    public void initView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        // Inflated without a parent, so the layout root's own layout params are dropped; addView
        // below attaches it to this view.
        mView = LayoutInflater.from(mContext).inflate(getViewLayOutId(), null);
        hasMore = (TextView) mView.findViewById(R.id.hasMore);
        mFootMoreContainer = Utility.findViewById(mView, R.id.jinghuafoot);
        mFootSeeMoreText = (TextView) Utility.findViewById(mView, R.id.checktoSeeMore);

        mTextTitleContainer = (RelativeLayout) Utility.findViewById(mView, R.id.jinghua_texttitle);
        mTopContainer = Utility.findViewById(mView, R.id.topLayoutRect);

        mImageTitle = (NetImageViewE) Utility.findViewById(mView, R.id.jinghuatitle_image);
        mTextTitle = (TextView) Utility.findViewById(mView, R.id.jinghuaTitle);
        mTopDownViewLine = Utility.findViewById(mView, R.id.jinghua_down_view);
        mTopMoreContainer = Utility.findViewById(mView, R.id.jinghua_moreTextview);
        moreText = (TextView) Utility.findViewById(mView, R.id.moreText);

        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.seemore_shape);
        // mutate gives this view its own drawable state, so the stroke change does not reach other
        // views using seemore_shape.
        Drawable wrap = drawable.mutate();
        if (wrap instanceof GradientDrawable) {
            ((GradientDrawable) wrap).setStroke(mContext.getResources().getDimensionPixelSize(R.dimen.dimen1), AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
        }
        mFootSeeMoreText.setBackground(wrap);
        if (mFootSeeMoreText instanceof TextView) {
            mFootSeeMoreText.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
        }
        addView(mView);
        // The view stays hidden until a request returns a non-empty list.
        setVisibility(GONE);
    }

    /**
     * Builds a new callback and invoker on every call.
     */
    public void getRelateNewsList() {
        relateArticledDataCallBack = new RelateArticledDataCallBack();
        componentRelativeInvoker = new ComponentRelativeInvoker(relateArticledDataCallBack);

        // A user id is sent only for a logged-in user and only for component types 1004 or 1005;
        // otherwise the user argument is null.
        if (UserInfo.isLogin(getContext()) && (componentItem != null && (componentItem.getType() == 1004 || componentItem.getType() == 1005))) {
            componentRelativeInvoker.getContentComponent(componentId, article_id, UserInfo.getUserInfo(getContext()).getUserid(), null, type, 0, 0);
        } else {
            componentRelativeInvoker.getContentComponent(componentId, article_id, null, null, type, 0, 0);
        }
    }


    List<ArticleItem> listArticles;

    /**
     * On success the view becomes visible and the subclass is notified only when the list is
     * non-null and non-empty; an empty or null result leaves the view hidden and calls neither
     * subclass method.
     */
    class RelateArticledDataCallBack implements DataInvokeCallBack<ArticleListData> {

        @Override
        public void success(ArticleListData articleList) {
            if (articleList != null) {
                listArticles = articleList.articleList;
                if (listArticles != null && listArticles.size() != 0) {
                    setVisibility(VISIBLE);
                    onNetDataSuccess(articleList);
                }
            }
        }

        @Override
        public void fault(Object error) {
            // Failures go straight to the subclass; visibility is not changed here.
            onNetDataFailure(error);
        }
    }

    /**
     * Called after the view is made visible, with the same object whose list was stored in
     * listArticles.
     */
    abstract void onNetDataSuccess(ArticleListData articleList);

    abstract void onNetDataFailure(Object error);

    abstract int getViewLayOutId();

}
