/*
 * Shows a logged-in user's article feed and, when the user is logged out or the feed is empty,
 * covers it with the lanmelor2_attention_bg overlay. Refreshes come from the pull-to-refresh
 * listener, from AttentionEvent and from LanmeLorAttentionMoreEvent, and all of them run through
 * load(). load() asks NewsListDataInvoker for a page using the user's access token, and
 * DataInvokeCallBack.success then fills the adaptor. The more-options event opens an action sheet
 * whose unfollow and block actions call LanmeLorDetailController.unAttention with this fragment as
 * the listener. The result comes back through updateAttention or updateAttentionError, which
 * remove the affected author's items or show a message.
 */
package com.lanmelor.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.baoyz.actionsheet.ActionSheet;
import com.google.android.material.snackbar.Snackbar;
import com.fenralia.app.assembly.views.XRefreashListView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment;
import com.fenralia.app.newsmodule.utils.CacheDataKt;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.activity.XSubscribeMoreActivity;
import com.lanmelor.adapter.LanmeLorAttentionAdapter;
import com.lanmelor.controler.AttentionEvent;
import com.lanmelor.controler.LanmeLorDetailController;
import com.lanmelor.event.LanmeLorAttentionMoreEvent;
import com.lanmelor.interfaces.ILanmeLorAttention;
import com.lanmelor.model.listitem.LanmeLorListItem;
import com.lanmelor.view.LanmeLorJuBaoDialog;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Attention-feed list for the logged-in user. Until a login is detected it shows the
 * lanmelor2_attention_bg overlay in place of the list. Mode gates load(): only REFRESH lets a
 * request go out.
 */
public class LanmeLorAttentionListFragment1 extends BaseNewsListFragment implements ILanmeLorAttention, XRefreashListView.IXListViewListener {

    /**
     * Built in initArgs with the DataInvokeCallBack, so every page it fetches ends up in
     * DataInvokeCallBack.success; onDestroy releases it and sets it to null.
     */
    NewsListDataInvoker lanmeLorAttentionListController;

    LanmeLorAttentionAdapter lanmeLorAttentionAdapter;
    SimpleDialog simpleDialog;
    LanmeLorDetailController lanmeLorDetailController;
    /**
     * The item the action sheet acts on; the report dialog, the unAttention call and the removal
     * loop in updateAttention all read it.
     */
    LanmeLorListItem lanmeLorListItem;

    /**
     * Full-screen overlay added on top of the content view in initView; shown when the user is
     * logged out, or when a first page comes back with no articles and no components.
     */
    View lanmelor2_attention_bg;
    final int LOGIN = 1;
    final int REFRESH = 2;
    /**
     * Only REFRESH lets load send a request; doRefresh and loadmore set REFRESH just before
     * calling load, while onResume (logged out) and choosed set LOGIN.
     */
    int Mode = REFRESH;

    @Override
    protected void initArgs() {
        super.initArgs();
        // Assigned before the invoker is built because the invoker is constructed with this
        // callback.
        dataCallback = new DataInvokeCallBack();
        lanmeLorDetailController = new LanmeLorDetailController(null);
        lanmeLorAttentionListController = new NewsListDataInvoker(dataCallback);
    }

    @Override
    public void initView() {
        super.initView();

        // Inflated without a parent and hidden, then added with MATCH_PARENT params so that, once
        // visible, it covers the whole content area.
        lanmelor2_attention_bg = View.inflate(getActivity(), R.layout.lanmelor2_attention_bg, null);
        lanmelor2_attention_bg.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        getRealyContentView().addView(lanmelor2_attention_bg, layoutParams);

        lanmelor2_attention_bg.findViewById(R.id.attentionButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                // The click can arrive when the fragment has no activity, and the intent below
                // needs one.
                if (null == activity) {
                    Log.e(TAG, "lanmelor2_attention_bg onClick activity is null");
                    return;
                }
                // Logged-in users open XSubscribeMoreActivity with fromMySubscribe false; everyone
                // else is sent to login instead.
                if (UserInfo.isLogin(getContext())) {
                    Intent intent = new Intent();
                    intent.setClass(activity, XSubscribeMoreActivity.class);
                    intent.putExtra("fromMySubscribe", false);
                    startActivity(intent);
                } else {
                    LoginUtils.invokeLogin(getContext());
                }
            }
        });
        // EventBus rejects a second registration of the same subscriber with an exception, so it
        // is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // On return while logged out, the overlay replaces the list, and LOGIN keeps load from
        // requesting until doRefresh or loadmore sets REFRESH again.
        if (!UserInfo.getUserInfo(getActivity()).isLogin()) {
            Mode = LOGIN;
            closeStateView();
            lanmelor2_attention_bg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        lanmeLorAttentionListController.destory();
        lanmeLorAttentionListController = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Logged in with Mode REFRESH: hides the overlay and requests page pageNum of catalogID.
     * Logged in with any other Mode: does nothing. Logged out: closes the state view and shows the
     * overlay.
     */
    void load() {
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        if (userInfo.isLogin()) {
            if (Mode != REFRESH) {
                return;
            }
            lanmelor2_attention_bg.setVisibility(View.GONE);
            lanmeLorAttentionListController.getCMSArticleListById(catalogID, pageNum, pageSize, userInfo.access_token);
        } else {
            closeStateView();
            lanmelor2_attention_bg.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshData(AttentionEvent attentionEvent) {
        // Each AttentionEvent, delivered on the main thread, reloads the list from the first page.
        doRefresh();
    }

    @Override
    public void doRefresh() {
        Mode = REFRESH;
        // Resetting to 1 makes success treat the reply as a first page: it caches it, re-checks
        // the float window and replaces the list instead of appending.
        pageNum = 1;
        load();
    }

    @Override
    public void loadmore() {
        // pageNum is not reset here, so the request uses whatever value pageNum currently holds.
        Mode = REFRESH;
        load();
    }

    @Override
    public void choosed() {
        if (UserInfo.isLogin(getContext())) {
            // If a saved first page for catalogID has at least one article, it is passed straight
            // to success with no request; otherwise a fresh first-page load runs.
            contentListCache.clear();
            ArticleListData userCache = CacheDataKt.readData(this, catalogID, ArticleListData.class);
            if (adaptor != null && dataCallback != null && userCache != null && userCache.articleList.size() > 0) {
                Log.w("APPTAG", "userCache");
                dataCallback.success(userCache);
            } else {
                doRefresh();
            }
            // Set after the load has started, so later load calls return early until doRefresh or
            // loadmore set REFRESH.
            Mode = LOGIN;
        } else {
            closeStateView();
            lanmelor2_attention_bg.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMorePopWindow(LanmeLorAttentionMoreEvent lanmeLorAttentionMoreEvent) {
        // onOtherButtonClick picks the action by comparing the clicked label with these resource
        // strings, not by index.
        final String[] strings = new String[]{getActivity().getString(R.string.jubaolable),
                getActivity().getString(R.string.cancel_attention),
                getActivity().getString(R.string.block_member)};

        ActionSheet.createBuilder(getActivity(), getChildFragmentManager())
                .setCancelButtonTitle(getActivity().getString(R.string.cancel))
                .setOtherButtonTitles(strings)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        String str = strings[index];
                        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
                        if (getActivity().getResources().getString(R.string.jubaolable).equals(str)) {
                            LanmeLorJuBaoDialog juBaoDialog = new LanmeLorJuBaoDialog(getActivity(), lanmeLorListItem);
                            juBaoDialog.show();
                        } else if (getActivity().getResources().getString(R.string.cancel_attention).equals(str) ||
                                getActivity().getResources().getString(R.string.block_member).equals(str)) {
                            // Created once and reused; updateAttention and updateAttentionError
                            // both dismiss it.
                            if (simpleDialog == null) {
                                simpleDialog = new SimpleDialog(getActivity());
                                simpleDialog.setCancelable(false);
                                simpleDialog.updateText(R.string._submit_ing);
                            }

                            // Unfollow and block both send this same request; its result comes
                            // back through this fragment's updateAttention or
                            // updateAttentionError.
                            lanmeLorDetailController.unAttention(userInfo.getAccess_token(), lanmeLorListItem.getUserId(), LanmeLorAttentionListFragment1.this);
                            simpleDialog.show();

                        }

                    }


                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean b) {

                    }

                })
                .show();
        // Stored after the sheet is shown, but the listener reads it only on a later click, so it
        // sees this item; doRefresh then reloads from page 1.
        this.lanmeLorListItem = lanmeLorAttentionMoreEvent.lanmeLorListItem;
        doRefresh();
    }

    @Override
    public void updateAttention(boolean isAttentioned) {
        // The progress dialog closes whatever the result.
        simpleDialog.dismiss();
        if (!isAttentioned) {
            Snackbar.make(mRootView, R.string.unattention_success, Snackbar.LENGTH_SHORT).show();
            // When the user no longer follows the author, every ArticleItem whose user id, as
            // text, matches the item's id is removed through the iterator, e.g. userId 42 becomes
            // "42" and matches "42". Entries that are not ArticleItem stay, and a null list skips
            // the loop.
            Iterator<?> iterator = adaptor.getListContentData() == null ? null : adaptor.getListContentData().iterator();
            while (null != iterator && iterator.hasNext()) {
                Object next = iterator.next();
                if (!(next instanceof ArticleItem)) {
                    continue;
                }
                ArticleItem lanmelor = (ArticleItem) next;
                if (("" + lanmelor.getUserId()).equals(lanmeLorListItem.getUserId())) {
                    iterator.remove();
                }
            }
            // The refresh goes to adaptor, whose data the entries were removed from.
            adaptor.notifyDataSetChanged();
        }
    }


    @Override
    public void updateAttentionError() {
        // Passes null, so only the dialog is closed and no snackbar appears.
        updateAttentionError(null);
    }

    @Override
    public void updateAttentionError(String msg) {
        simpleDialog.dismiss();
        // A snackbar appears only for a non-empty message.
        if (!TextUtils.isEmpty(msg)) {
            Snackbar.make(mRootView, msg, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives pages from the invoker and shares pageNum, adaptor and the refresh layout with the
     * fragment.
     */
    public class DataInvokeCallBack extends BaseNewsListFragment.BaseDataInvokeCallBack<ArticleListData> {

        @Override
        public void success(ArticleListData listData) {

            // Only the raw JSON of the first page is saved under catalogID, and choosed reads it
            // back.
            if (needCache() && pageNum == 1) {
                CacheDataKt.saveData(LanmeLorAttentionListFragment1.this, catalogID, "" + listData.orginData);
            }
            if (adaptor == null) {
                //当fragment已经被销毁，需要调用方法刷新状态时有可能会发生这类异常
                return;
            }

            isLoading = false;
            JSONObject data = listData.orginData.optJSONObject("data");
            if (pageNum == 1) {
                //有悬浮窗字段就弹出悬浮窗，如果没有，则关掉
                if (FloatButtonGroup.haveFloatField(data)) {
                    initFloatWin(data);
                } else {
                    hideFloatWin();
                }
            }
            // On the first page the refresh header stops, old entries are cleared, components are
            // updated if enabled and the style adaptor is refreshed, so page 1 replaces the list
            // rather than adding to it.
            if (pageNum == 1) {
                mXSmartRefreshLayout.finishRefresh();

                if (adaptor.getListContentData() != null) {
                    adaptor.getListContentData().clear();
                }

                if (needUpdateComponent)
                    bufferComponentContainer.setData(listData.componentItems, catalogItem);

                if (adaptor instanceof BaseNewsListStyleItemAdaptor) {
                    ((BaseNewsListStyleItemAdaptor) adaptor).refresh();
                }
            }
            mXSmartRefreshLayout.finishLoadMore();

            // The footer shows no-more-data whenever haveMore is false.
            mXSmartRefreshLayout.setNoMoreData(!listData.haveMore());
            // Without an existing list, the reply's list becomes the adaptor's list; otherwise the
            // reply's articles are appended to it.
            if (adaptor.getListContentData() == null) {
                adaptor.setListContentData(listData.articleList);
            } else {
                adaptor.getListContentData().addAll(listData.articleList);
            }


            adaptor.notifyDataSetChanged();

            // For example, zero articles and zero components with needUpdateComponent shows the
            // overlay, while zero articles with one component hides it and closes the state view.
            boolean isEmpty = needUpdateComponent && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0);
            if (isEmpty && listData.componentItems.size() == 0) {
                lanmelor2_attention_bg.setVisibility(View.VISIBLE);
            } else {
                lanmelor2_attention_bg.setVisibility(View.GONE);
                closeStateView();
            }
        }
    }
}
