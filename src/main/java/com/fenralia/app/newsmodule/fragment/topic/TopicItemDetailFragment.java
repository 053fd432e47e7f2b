/*
 * Shows the articles of one topic as a paged list under a header. The header holds the topic's
 * image as the only banner item, with a lead text line below it. The topic item passed in the
 * arguments decides which request getNewsListData sends. Replies reach TopicDataInvokeCallBack,
 * which rebuilds the header and list on page 1 and appends on later pages. A share popup and its
 * grid data are built in initOther, and a tap on the grid is handed to ShareGridClickUtil together
 * with the topic item.
 */
package com.fenralia.app.newsmodule.fragment.topic;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.TopicDetailDataReciver;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.TopicListDataInvoker;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.SharePopGridWindow;
import com.fenralia.app.user.model.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 说明：专题列表点击item进入的专题文档列表fragment
 */
public class TopicItemDetailFragment extends NewsListWidthBannerFragment implements ILikesNumUpdate {
    /**
     * Stays null until initOther runs, which is why showSharePanel and onBackPressed check it
     * first.
     */
    protected SharePopGridWindow sharePopWindow;
    protected ShareGridDataUtil shareGridDataUtil;
    /**
     * The topic taken from the arguments; both the request choice in getNewsListData and the share
     * handler read it.
     */
    protected ArticleItem articleItem;
    NewsLikePresenter newsLikePresenter;

    protected TextView mTopicLeadTxt;

    @Override
    protected void initOther() {
        mTopicLeadTxt = new TextView(getActivity()); // the lead text under the header image
        headerViewContainer.addView(mTopicLeadTxt);
        // Reads the "topic" item from the fragment arguments; getNewsListData (first called from
        // super.initOther) and the share click handler both rely on it being present.
        articleItem = saveInstanceArguments.getParcelable("topic");
        super.initOther();
        // Registers this fragment as the ILikesNumUpdate listener; the three like callbacks below
        // have empty bodies, and onDestroy releases the presenter's invoke.
        newsLikePresenter = new NewsLikePresenter(getActivity(), this);
        sharePopWindow = new SharePopGridWindow(getActivity());
        sharePopWindow.setShareGirdListener(new ShareGirdItemListener());
        shareGridDataUtil = new SBShareUtils();
        // Fills BaseShareGridData, which showSharePanel hands to the popup each time it opens.
        shareGridDataUtil.initBaseShareGridData(getActivity());
    }

    /**
     * Overridden with an empty body, so the base class's version of this header step does nothing
     * on this screen.
     */
    @Override
    protected void addLBSChosoeHeader() {

    }

    @Override
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        // Makes list replies go to TopicDataInvokeCallBack instead of the base class's default
        // callback type.
        return TopicDataInvokeCallBack.class;
    }

    class ShareGirdItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            // The position indexes the grid that shareGridDataUtil built; the share is made for
            // the topic article within the current catalog.
            ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem, getActivity());
            NBSActionInstrumentation.onItemClickExit();
        }
    }

    /**
     * 初始化数据获取类
     */
    protected void initDataInvoker() {
        // Passing dataCallback lets the invoker's results arrive in the callback whose type
        // getDataInvokeCallBackClass names.
        dataInvoker = new TopicListDataInvoker(dataCallback);
    }

    /**
     * 获取专题列表
     */
    @Override
    protected void getNewsListData() {
        // A positive cid loads the topic by that cid; a cid of 0 or less loads it by article id,
        // sending the current user id and the parent id. Both requests send pageNum and pageSize
        // for paging.
        if (articleItem.getCid() > 0) {
            ((TopicListDataInvoker) dataInvoker).getTopicDetailById(String.valueOf(articleItem.getCid()), pageNum, pageSize);
        } else {
            ((TopicListDataInvoker) dataInvoker).getArticleById(String.valueOf(articleItem.getId()), UserInfo.getUserInfo(getActivity()).getUserid(), articleItem.getParentId(), pageNum, pageSize);
        }
    }


    //打开分享面板
    public void showSharePanel(View view) {
        if (sharePopWindow != null) {
            UserInfo userInfo = UserInfo.getUserInfo(getActivity());
            if (!userInfo.isLogin()) {
                userInfo.setUserid("UserInfo");
            }
            sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
            sharePopWindow.show(requireActivity());
        }
    }

    /**
     * 专题详情文档列表数据回调
     */
    public class TopicDataInvokeCallBack extends BaseDataInvokeCallBack<TopicDetailDataReciver> {
        @Override
        public void success(TopicDetailDataReciver dataReciver) {
            if (null == adaptor) return; // 界面还没有初使化完成

            isLoading = false;
            // Page 1 means a fresh load: the banner, lead text and list are rebuilt here, while
            // later pages only append below.
            if (pageNum == 1) {
                mXSmartRefreshLayout.finishRefresh();

                //每次下拉刷新都要清空之前的讲过的数据
                bannerData.clear();
                //专题没有banner，把专题头图当作bannner显示
                ArticleItem articleItem = new ArticleItem();
                articleItem.setLogo(dataReciver.logo);
                //将title字段设置为空否则会显示标题文字
                articleItem.setTitle("");
                // Since the list was cleared just before, the banner holds exactly this one image
                // item after each refresh.
                bannerData.add(articleItem);
                if (!TextUtils.isEmpty(dataReciver.prop1)) { // 有自定义导语内容的话，显示自定义的
                    mTopicLeadTxt.setText(dataReciver.prop1);
                } else {
                    // Without a custom lead, the catalog name is shown in its place.
                    mTopicLeadTxt.setText(catalogItem.getCatname());
                }
                refreshBanner();
                if (adaptor.getListContentData() != null) {
                    // Emptying the old list makes the first page replace the previous rows instead
                    // of appending to them.
                    adaptor.getListContentData().clear();
                }
            }

            // The more flag decides whether the footer can load again or shows the no-more-data
            // state.
            if (dataReciver.more) {
                mXSmartRefreshLayout.finishLoadMore();
            } else {
                mXSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }

            // On the first reply the reply's own list becomes the adapter data; later pages are
            // added to it with addAll.
            if (adaptor.getListContentData() == null) {
                adaptor.setListContentData(dataReciver.articleList);
            } else {
                adaptor.getListContentData().addAll(dataReciver.articleList);
            }
            adaptor.notifyDataSetChanged();

            // A false state shows the noContent view and hides the banner with INVISIBLE, which
            // keeps its space in the layout, instead of GONE.
            if (!dataReciver.state) {
                showStateView("noContent", false);
                banner.setVisibility(View.INVISIBLE);
            } else {
                closeStateView();
                banner.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns false when it used the back press to close an open share popup, and true in every
     * other case.
     */
    public boolean onBackPressed() {
        if (null != sharePopWindow && sharePopWindow.isShowing()) {
            sharePopWindow.dismiss();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each activity result also goes to SocialShareControl after the base handling.
        SocialShareControl.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void updateLikesFault(Object reciver) {
    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver dataReciver) {

    }


    @Override
    public void updateLikesNum(int newslikCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        super.onItemClick(parent, view, position, id);
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != newsLikePresenter) {
            // Guarded because the presenter only exists once initOther has run.
            newsLikePresenter.addLikeDataInvoke.destory();
        }
    }
}
