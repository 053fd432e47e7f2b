/*
 * Shows the logged-in user's comments in a pull-to-refresh list loaded one page at a time.
 * initView binds the list and adaptor, initOther creates the callback and the
 * UserCommentListDataInvoker and triggers the first load. onRefresh and onLoadMore set the shared
 * page counter before getNewsComment asks the invoker for that page. UserCommentListCallBack then
 * replaces the rows for page 1, appends them for later pages, and winds the page counter back on
 * failure. onDestroy releases the invoker.
 */
package com.fenralia.app.appfactory.fragment.collection;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.adaptor.UserCommentitemAdapter;
import com.fenralia.app.appfactory.utils.UserCommentListDataInvoker;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.XRefreashListView;
import com.fenralia.app.model.fragment.BaseNavigateFragment;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.newsmodule.model.UserCommentDataReciver;
import com.fenralia.app.user.model.UserInfo;

public class UserCommentListFragment extends BaseNavigateFragment implements XRefreashListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * 没有评论时 提示view
     */
    protected View lemesaylinly;
    /**
     * 评论列表
     */
    protected XRefreashListView mCommentListView;

    /**
     * 评论列表Adaptor
     */
    private UserCommentitemAdapter commentItemAdaptor;
    /**
     * 获取评论数据
     */
    protected UserCommentListDataInvoker commentListDataInvoker;
    /**
     * Created in initOther and read by the invoker, whose results are applied through the outer
     * fragment's adaptor and page field.
     */
    UserCommentListCallBack commentListCallBack;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_newscomment;
    }

    /**
     * 当前页码
     */
    protected int page = 1;

    @Override
    public void initView() {
        loadingView = findViewById(R.id.mLoadingView);
        commentItemAdaptor = new UserCommentitemAdapter(this.getActivity());
        // 没有评论提示
        lemesaylinly = findViewById(R.id.lemesaylinly);
        lemesaylinly.setVisibility(View.GONE);
        // 评论列表
        mCommentListView = Utility.findViewById(mRootView, R.id.mCommentListView);
        mCommentListView.setAdapter(commentItemAdaptor);
        mCommentListView.setPullRefreshEnable(true);
        mCommentListView.setXListViewListener(this);
        // Load-more stays off until a successful response reports that more pages exist.
        mCommentListView.setPullLoadEnable(false);
        mCommentListView.setOnItemClickListener(this);
    }

    @Override
    protected void initOther() {
        commentListCallBack = new UserCommentListCallBack();
        commentListDataInvoker = new UserCommentListDataInvoker(commentListCallBack);
        // The first fetch runs only after the invoker exists, because getNewsComment calls it
        // directly.
        onRefresh();
    }


    @Override
    public void onRefresh() {
        page = 1;
        getNewsComment();
    }

    @Override
    public void onLoadMore() {
        page++;
        getNewsComment();
    }


    protected void getNewsComment() {

        // Skips the request once the fragment is detached or its activity is closing, since no
        // callback result could be shown.
        if (this.getActivity() == null || getActivity().isFinishing())
            return;
        mCommentListView.setRefreshTime(null);

        UserInfo userInfo = UserInfo.getUserInfo(this.getActivity());
        commentListDataInvoker.getCommentList(userInfo.getUserid(), page);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initOther created the invoker.
        if (commentListDataInvoker != null)
            commentListDataInvoker.destory();
    }


    protected class UserCommentListCallBack implements DataInvokeCallBack<UserCommentDataReciver> {

        @Override
        public void success(UserCommentDataReciver data) {

            Log.i("msg","*****************************************");
            Log.i("msg","123 sd ="+data.toString());
            Log.i("msg",""+data.state);

            // A response with state false is handled exactly like a failed request.
            if (data.state) {
                if (page == 1) {
                    if (commentItemAdaptor.getListContentData() != null)
                        commentItemAdaptor.setListContentData(data.commentList);
                    commentItemAdaptor.setListContentData(data.commentList);
                } else {
                    // Appending assumes an earlier page-1 load has already given the adaptor its
                    // list.
                    commentItemAdaptor.getListContentData().addAll(data.commentList);
                }
                commentItemAdaptor.notifyDataSetChanged();
                mCommentListView.setPullLoadEnable(data.more);
                mCommentListView.stopLoadMore();
                mCommentListView.stopRefresh();
                mCommentListView.setPullLoadEnable(data.more);
                // The state view depends on the adaptor's total row count, so an empty later page
                // keeps the earlier rows visible.
                if (commentItemAdaptor.getCount() > 0) {
                    closeStateView();
                } else {
                    showStateView("noContent", false);
                }
            } else {
                fault(null);
            }
        }

        @Override
        public void fault(Object data) {

            // Undoes the increment from onLoadMore so the next attempt asks for the same page: if
            // page 2 fails, page returns to 1 and the next load-more requests 2 again.
            page--;
            // The no-content view appears only when nothing has been loaded, so a failure keeps
            // rows that are already shown.
            if (commentItemAdaptor.getListContentData() == null || commentItemAdaptor.getListContentData().isEmpty())
                showStateView("noContent", false);
            mCommentListView.stopLoadMore();
            mCommentListView.stopRefresh();
            // Load-more is turned off after a failure until a later success turns it back on.
            mCommentListView.setPullLoadEnable(false);
        }

    }

    /**
     * Tapping a comment does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A color value of 0 is fully transparent, so whatever is behind the fragment shows
        // through.
        mRootView.setBackgroundColor(0);
    }
}
