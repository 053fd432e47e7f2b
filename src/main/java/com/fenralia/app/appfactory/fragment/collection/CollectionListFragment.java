/*
 * Shows one kind of the logged-in user's saved items in a pull-to-refresh list, fetched from the
 * server twenty at a time, and lets the user search, select and delete them. The type given to
 * getInstance chooses which set of collection type codes is requested. Refresh, resume, search and
 * a successful delete all restart from page 1, which replaces the adapter rows; load-more advances
 * the page and appends. Edit mode shows the adapter's check boxes and a bottom bar whose delete
 * label follows the selection count through the adapter callback. Deleting sends the selected ids
 * or a clear-all flag, then reloads.
 */
package com.fenralia.app.appfactory.fragment.collection;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.fragment.BaseNavigateFragment;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.model.collection.BaseMode;
import com.fenralia.app.newsmodule.model.collection.CollectionListMode;
import com.fenralia.app.newsmodule.model.collection.CollectionMeta;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.fenralia.appcloud.project.gxapp.view.widget.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文 件 名: CollectionListFragment
 * 描 述: Fragment - 收藏集合
 */
public class CollectionListFragment extends BaseNavigateFragment implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    private XSmartRefreshLayout ptrLayout;
    /**
     * Next page to request, starting at 1. It is raised before a load-more request and lowered
     * again if that request fails.
     */
    private int page = 1;
    private int perPage = 20;
    private SwipeMenuListView listView;
    private CollectionListAdapter adapter;
    private TextView emptyTipsText;
    /**
     * Set only through getInstance. Values 1 and 2 pick fixed code lists, and any other value
     * picks "28".
     */
    private int type = 1;
    private LinearLayout ll_bottom_funcation;
    private TextView tvDelete;
    private TextView tvClear;
    private EditText et_search;
    /**
     * Search text of the last request, kept so that load-more pages stay within the same search.
     */
    private String searchKeyword = "";

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_collection_list;
    }

    /**
     * Factory that assigns type directly on the new fragment before it is returned.
     */
    public static CollectionListFragment getInstance(int type) {
        CollectionListFragment fragment = new CollectionListFragment();
        fragment.type = type;

        return fragment;
    }

    @Override
    public void initView() {
        loadingView = findViewById(R.id.mLoadingView);
        emptyTipsText = (TextView) findViewById(R.id.emptyTipsText);
        ptrLayout = (XSmartRefreshLayout) findViewById(R.id.mXSmartRefreshLayout);
        listView = (SwipeMenuListView) findViewById(R.id.mCatalogContentItemListView);
        ll_bottom_funcation = (LinearLayout) findViewById(R.id.bottom_layout);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvClear = (TextView) findViewById(R.id.tv_click_clear);
        et_search = (EditText) findViewById(R.id.keywordInput);

        tvClear.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        ptrLayout.setEnableRefresh(true);
        ptrLayout.setEnableLoadMore(true);
        ptrLayout.setOnRefreshListener(this);
        ptrLayout.setOnLoadMoreListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new CollectionListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        // The loading state stays until the first response closes it or replaces it with another
        // state.
        showStateView("loading", false);

        //软键盘回车键
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's search action and a hardware Enter key both start a search from page
            // 1. event can be null for an editor action, hence the check. Returning true consumes
            // the event.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                page = 1;
                getCollectionData(et_search.getText().toString());
                return true;
            }
            return false;
        });

        // Each selection change rewrites the delete label with the count. For example, three
        // ticked rows format delete_num with 3.
        adapter.setSelectCallBack(checkBoxUserIdList -> tvDelete.setText(String.format(getString(R.string.delete_num),checkBoxUserIdList.size())));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 with no search text, so any typed search is dropped when the
        // screen returns.
        onRefresh(ptrLayout);
    }

    protected void getCollectionData(String searchText) {
        searchKeyword = searchText;
        // Types 1 and 2 pick the listed code sets, and any other type requests "28". The initial
        // value is the same as the type 1 list.
        String collection_type = "1,2,4,8,16,18,19,20,21";
        switch (type) {
            case 1:
                collection_type = "1,2,4,8,16,18,19,20,21";
                break;
            case 2:
                collection_type = "3,5,10,11,12,13,15,17";
                break;
            default:
                collection_type = "28";
                break;
        }
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        // A signed-out user gets the empty state, and no request is made.
        if (userInfo.isLogin()) {
            DataInvokeUtil.getLanmeLorApi().getCollectionList(userInfo.getUserid(),
                    searchText, page, perPage, collection_type)
                    .compose(TransUtils.fastJSonTransform(CollectionListMode.class))
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(new BaseController().new BaseObserver<CollectionListMode>() {
                        @Override
                        public void onNext(CollectionListMode commonMode) {
                            // The response may arrive after the fragment has left its activity; in
                            // that case it is dropped.
                            if (getActivity() == null) {
                                return;
                            }
                            // Hides the keyboard that a search may have left open.
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            View focusView = getActivity().getCurrentFocus();
                            if (focusView != null) {
                                imm.hideSoftInputFromWindow(focusView.getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            closeStateView();
                            ptrLayout.finishRefresh();
                            ptrLayout.finishLoadMore();
                            ptrLayout.setEnableRefresh(true);
                            // When the state is false, only refresh is enabled again and the rows
                            // stay as they were.
                            if (commonMode.isState()) {
                                // More pages exist when the last page is past the current one.
                                // Last page 3 with page 2 enables load-more, and page 3 disables
                                // it.
                                boolean isLoadMore = commonMode.getPaging().getLastPage() > commonMode.getPaging().getPage();
                                ptrLayout.setEnableLoadMore(isLoadMore);
                                if (commonMode.getData() != null && commonMode.getData().getMeta() != null) {
                                    List<CollectionMeta> collectionMeta = commonMode.getData().getMeta();
                                    if (page == 1) {
                                        tvDelete.setText(String.format(getString(R.string.delete_num),0));
                                        adapter.getSelectData().clear();
                                        // An empty first page also empties the adapter, so no
                                        // old or deleted rows stay shown, then shows the empty
                                        // state.
                                        if (collectionMeta.size() == 0) {
                                            adapter.setMetas(collectionMeta);
                                            emptyTipsText.setText(R.string.nocollectionnews);
                                            showStateView("noContent", false);
                                        } else {
                                            adapter.setMetas(collectionMeta);
                                        }
                                    } else {
                                        // Later pages are appended after the rows already shown.
                                        adapter.addMetas(collectionMeta);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Both gestures are enabled again so the user can retry after a
                            // failure. A failed later page steps the counter back, so the retry
                            // asks for the same page again instead of passing over it.
                            if (page > 1) {
                                page--;
                            }
                            ptrLayout.setEnableLoadMore(true);
                            ptrLayout.setEnableRefresh(true);
                            ptrLayout.finishRefresh();
                            ptrLayout.finishLoadMore();
                            emptyTipsText.setText(R.string.nocollectionnews);
                            showStateView("network", false);
                        }
                    });
        } else {
            showStateView("noContent", false);
            emptyTipsText.setText(R.string.nocollectionnews);
        }

    }

    /**
     * is_clean 1 with empty ids asks the server to remove every saved item. is_clean 0 with a
     * comma list removes just those ids. "_method" is sent in the same map as the other fields.
     */
    private void deleteCollection(int is_clean, String ids) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("_method", "DELETE");
        dataMap.put("ids", ids);
        dataMap.put("is_clean", is_clean);
        DataInvokeUtil.getLanmeLorApi().deleteCollectionMuti(UserInfo.getUserInfo(getActivity()).getUserid(),
                dataMap).compose(TransUtils.fastJSonTransform(BaseMode.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new BaseController().new BaseObserver<BaseMode>() {
                    @Override
                    public void onNext(BaseMode baseMode) {
                        // On success the list reloads from page 1 without search text, and that
                        // first page resets the delete count.
                        if (baseMode.isState()) {
                            page = 1;
                            getCollectionData("");
                            FunKt.toast(getActivity(), "删除成功");
                        } else {
                            FunKt.toast(getActivity(), "删除失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Both gestures stay off until the response turns them back on, so a second request cannot
        // start while one is pending.
        ptrLayout.setEnableLoadMore(false);
        ptrLayout.setEnableRefresh(false);
        // Load-more and later pages reuse the search string of the current list.
        page++;
        getCollectionData(searchKeyword);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh clears the search text, because getCollectionData stores whatever text it is
        // passed.
        ptrLayout.setEnableLoadMore(false);
        ptrLayout.setEnableRefresh(false);
        page = 1;
        getCollectionData("");
    }

    public void setEditLayout(int visibility) {
        // 0 is the value of View.VISIBLE, and any other value leaves edit mode. Entering edit mode
        // shows the boxes, slides the bar in and sets the label from the current selection size.
        if (visibility == 0) {
            adapter.showCheckBox(true);
            ll_bottom_funcation.setVisibility(View.VISIBLE);
            ll_bottom_funcation.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));
            tvDelete.setText(String.format(getString(R.string.delete_num),adapter.getSelectMetas().size()));
        } else {
            adapter.showCheckBox(false);
            ll_bottom_funcation.setVisibility(View.GONE);
            ll_bottom_funcation.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out));
        }
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the whole handler.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Clear-all asks for confirmation first, then deletes with is_clean 1 and empty ids.
        if (v.getId() == R.id.tv_click_clear) {
            new CommonDialog.Builder().builder(getActivity())
                    .setTitle("")
                    .setMsg("确认删除所有收藏记录吗?")
                    .setLeftButton(getString(R.string.quxiao))
                    .setRightButton("清空", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteCollection(1, "");
                        }
                    }).create().show();
        } else if (v.getId() == R.id.tv_delete) {
           getDeleteData();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void getDeleteData() {

        List<CollectionMeta> selectMetas = adapter.getSelectMetas();
        // Joins the ids with commas and no trailing comma, so ids 7 and 9 give "7,9". With nothing
        // selected, a toast asks the user to pick records instead.
        if (selectMetas!=null&&selectMetas.size()>0){
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("");
            for (int i = 0; i < selectMetas.size(); i++) {
                stringBuilder.append(selectMetas.get(i).getId());
                if (i<selectMetas.size()-1){
                    stringBuilder.append(",");
                }
            }
            // The dialog message includes the count. Only the right button sends the delete, with
            // is_clean 0.
            new CommonDialog.Builder().builder(getActivity())
                    .setTitle("")
                    .setMsg("确认删除"+selectMetas.size()+"条收藏记录吗?")
                    .setLeftButton(getString(R.string.quxiao))
                    .setRightButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteCollection(0, stringBuilder.toString());
                        }
                    }).create().show();
        }else {
            FunKt.toast(getActivity(),"请选择需要删除的记录");
        }
    }
}
