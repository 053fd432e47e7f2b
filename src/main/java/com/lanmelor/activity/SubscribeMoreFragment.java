/*
 * Shows subscription categories as a vertical column of radio buttons. Each button swaps in a
 * child fragment for its category tag, and the fragment also has a search panel with
 * pull-to-refresh and paged load-more. initView wires the views, creates the controller and
 * requests the categories, and the controller answers through updateNumberType or
 * updateNumberTypeError. The category list it stores in items is later reused by search to limit
 * queries to those tag ids. Search paging state (searchCurrentPage, currentSearchName) is shared
 * between the editor action, the SearchCallback listeners and search itself.
 */
package com.lanmelor.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.NoPaddingTopFragment;
import com.fenralia.app.reslib.util.AppFontToolKt;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanmelor.adapter.SubscribeMoreAdapter;
import com.lanmelor.controler.LanmeLorDetailController;
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback;
import com.lanmelor.interfaces.IGetSubscribeNumberTypeCallback;
import com.lanmelor.model.attentionlist.PublicNumber;
import com.lanmelor.model.attentionlist.PublicNumberType;
import com.lanmelor.model.attentionlist.SearchPublicNumber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives category results from LanmeLorDetailController through the
 * IGetSubscribeNumberTypeCallback methods updateNumberType and updateNumberTypeError.
 */
public class SubscribeMoreFragment extends HqyNavFragment implements
        NoPaddingTopFragment,
        IGetSubscribeNumberTypeCallback {

    /**
     * Created in initView and released in onDestroyView; every category and search request goes
     * through it.
     */
    private LanmeLorDetailController lanmeLorDetailController;
    private RadioGroup numberTypeRadioGroup;
    /**
     * Child fragments keyed by author tag id, created lazily the first time their button is
     * checked and kept afterwards so switching back only shows them again.
     */
    private Map<String, SubscribeMoreChildFragment> maps = new HashMap<>();
    private LinearLayout linearContentRoot;
    private XSmartRefreshLayout searchXSmartRefreshLayout;

    /**
     * Catid of the "catalog" argument; when set, categories are loaded by navigation id and
     * searches are limited to the loaded category tag ids.
     */
    private String navigateId = null;

    /**
     * search view
     */
    protected TextView cancelTextView;
    private EditText editTextWithDelSearch;
    private ViewGroup linearSearchResult, vgSearchErrorBack;
    private RecyclerView searchRecyclerView;
    private SubscribeMoreAdapter<PublicNumber> searchRecyclerAdapter;
    /**
     * Categories from the last successful updateNumberType; null until then, in which case search
     * sends no tag ids.
     */
    private List<PublicNumberType.Data.SubscribeItem> items;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_subscribe_more;
    }

    @Override
    public void initView() {
        // Views must exist and the controller must be created before loadPublicNumberType runs,
        // because that call uses the controller immediately.
        initViews();
        lanmeLorDetailController = new LanmeLorDetailController();
         loadPublicNumberType();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SecondFloorHandlerKt.navPaddingTopMatch(this);
    }

    private void initViews() {
        // When arguments exist they are expected to hold a CatalogItem under "catalog"; only its
        // catid is kept.
        if (getArguments() != null) {
            CatalogItem catalogItem= getFragmentArguments().getParcelable("catalog");
            navigateId = catalogItem.getCatid();

        }

        // mLoadingView
        loadingView = findViewById(R.id.mLoadingView);
        // Tapping the state view retries the category load, switching it to the loading state
        // first unless it already reports loading.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("loading" != currentState) {
                    showStateView("loading", false);
                    loadPublicNumberType();
                }
            }
        });
        initStateView();

        linearContentRoot = (LinearLayout) findViewById(R.id.frame_content);
        numberTypeRadioGroup = (RadioGroup) findViewById(R.id.RadioGroup);
        vgSearchErrorBack = (ViewGroup) findViewById(R.id.search_error_back);
        initSearch();
    }

    private void initSearch() {
        linearSearchResult = (ViewGroup) findViewById(R.id.linear_search_result);
        cancelTextView = (TextView) findViewById(R.id.cancel);
        cancelTextView.setTextColor(DefaultBgUtil.getTintColor(getContext()));

        // Cancel leaves search mode: category content comes back, the result panels and empty view
        // are hidden, and the query is cleared and unfocused before the keyboard is closed.
        cancelTextView.setOnClickListener(v -> {
            linearContentRoot.setVisibility(View.VISIBLE);
            linearSearchResult.setVisibility(View.GONE);
            searchXSmartRefreshLayout.setVisibility(View.GONE);
            cancelTextView.setVisibility(View.GONE);
            editTextWithDelSearch.setText("");
            editTextWithDelSearch.clearFocus();
            vgSearchErrorBack.setVisibility(View.GONE);
            closeKeyBoard();
        });


        editTextWithDelSearch = (EditText) findViewById(R.id.searchText);

        // Focus reveals the result container and the cancel button; losing focus hides only the
        // container, so cancel stays visible as the way back to the categories.
        editTextWithDelSearch.setOnFocusChangeListener((v, hasFocus) -> {
            Log.d(TAG, "onFocusChange " + String.valueOf(v) + "hasFocus :" + hasFocus);

            if (hasFocus) {
                linearSearchResult.setVisibility(View.VISIBLE);
                cancelTextView.setVisibility(View.VISIBLE);
            } else {
                linearSearchResult.setVisibility(View.GONE);
            }
        });

        editTextWithDelSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                editTextWithDelSearch.getText().length();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

        });
        // A search starts on the keyboard search action or an Enter key event; the page is reset
        // to 1 so a new query never continues an earlier query's paging, and returning true
        // consumes the event.
        editTextWithDelSearch.setOnEditorActionListener((v, actionId, event) -> {

            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                //点击搜索的时候隐藏软键盘
                searchCurrentPage = 1;
                search(editTextWithDelSearch.getText().toString());
                handled = true;
            }
            return handled;
        });

        // One instance serves as the refresh listener, the load-more listener and the controller
        // callback, so all search paging passes through it.
        searchCallback = new SearchCallback();


        searchXSmartRefreshLayout = (XSmartRefreshLayout) findViewById(R.id.search_XSmartRefreshLayout);
        searchXSmartRefreshLayout.setOnRefreshListener(searchCallback);
        searchXSmartRefreshLayout.setOnLoadMoreListener(searchCallback);
        searchRecyclerView = (RecyclerView) findViewById(R.id.search_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchRecyclerView.setLayoutManager(linearLayoutManager);

        // Starts empty; onRefreshSuccess replaces the list and onLoadMoreSuccess appends to it.
        searchRecyclerAdapter = new SubscribeMoreAdapter<>(new ArrayList<>(), requireContext());

        searchRecyclerView.setAdapter(searchRecyclerAdapter);

    }

    private SearchCallback searchCallback;
    /**
     * One-based page index sent with every search; load-more advances it and a failed load-more
     * moves it back.
     */
    private int searchCurrentPage = 1;
    /**
     * Page size, sent as a string with each request.
     */
    private int searchPageCount = 20;

    /**
     * Last query text, reused by refresh and load-more so they repeat the same search.
     */
    private String currentSearchName;


    /**
     * Bridges the refresh layout and the search request: the listener methods change the page and
     * call search, and the result methods update the adapter and the visibility of the result,
     * empty and category views.
     */
    class SearchCallback implements IGetSpecialNumberTypeCallback<SearchPublicNumber>, OnRefreshListener, OnLoadMoreListener {

        @Override
        public void onLoadMoreSuccess(SearchPublicNumber searchPublicNumber, Object index) {
            searchXSmartRefreshLayout.finishLoadMore();

            // Appends the next page; every result is set to type 3 before being added, the same as
            // on the refresh path.
            List<PublicNumber> data = searchPublicNumber.getData().getMeta();
            for (PublicNumber datum : data) {
                datum.setType(3);
            }
            searchRecyclerAdapter.getData().addAll(data);
            searchRecyclerAdapter.notifyDataSetChanged();
        }

        @Override
        public void onRefreshSuccess(SearchPublicNumber searchPublicNumber, Object index) {
            // A successful first page switches the screen to search mode by showing results and
            // hiding the category content.
            searchXSmartRefreshLayout.setVisibility(View.VISIBLE);
            vgSearchErrorBack.setVisibility(View.GONE);
            linearContentRoot.setVisibility(View.GONE);
            searchXSmartRefreshLayout.finishRefresh();

            List<PublicNumber> data = searchPublicNumber.getData().getMeta();
            for (PublicNumber datum : data) {
                datum.setType(3);
            }

            // With zero results the empty view is shown and the adapter keeps whatever list it
            // held before.
            if (data.size() == 0) {
                vgSearchErrorBack.setVisibility(View.VISIBLE);
            } else {
                searchRecyclerAdapter.setData(data);
                searchRecyclerAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onRefreshFailed(SearchPublicNumber searchPublicNumber, Object index) {
            searchXSmartRefreshLayout.setVisibility(View.VISIBLE);
            searchXSmartRefreshLayout.finishRefresh();
            // A null response or a 503 error shows the empty view only when no earlier results are
            // listed, so existing results stay visible; any other error shows the empty view.
            if (searchPublicNumber == null || searchPublicNumber != null && searchPublicNumber.getError() != null && DataInvokeUtil.HTTP_CODE_503.equals(searchPublicNumber.getError().getCode())) {
                if (searchRecyclerAdapter != null && searchRecyclerAdapter.getData() != null && searchRecyclerAdapter.getData().size() > 0) {
                    vgSearchErrorBack.setVisibility(View.GONE);
                } else {
                    vgSearchErrorBack.setVisibility(View.VISIBLE);
                }
            } else {
                vgSearchErrorBack.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadMoreFailed(SearchPublicNumber searchPublicNumber, Object index) {
            searchXSmartRefreshLayout.finishLoadMore();
            // Undoes the page advance made in onLoadMore, never going below page 1; for example, a
            // failure while loading page 3 returns the index to 2.
            if (searchCurrentPage > 1) {
                searchCurrentPage -= 1;
            }
        }

        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            // The page is advanced before the request and is rolled back on failure, so a failed
            // load-more asks for the same page next time.
            searchCurrentPage += 1;
            search(currentSearchName);
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // Refresh restarts the current query from the first page.
            searchCurrentPage = 1;
            search(currentSearchName);
        }
    };

    /**
     * Records the query, then builds a comma-separated list of the loaded author tag ids, for
     * example "a,b,c" for three categories; with no navigateId or no loaded categories the list is
     * an empty string.
     */
    private void search(String s) {
        currentSearchName = s;
        UserInfo userInfo = UserInfo.getUserInfo(requireContext());
        StringBuffer sb = new StringBuffer();
        if (navigateId != null && items != null) {
            for (int i = 0; i < items.size(); i++) {
                sb.append(items.get(i).getAuthorTagId());
                if (i != items.size() - 1) {
                    sb.append(",");
                }
            }
        }

        lanmeLorDetailController.searchPublicNumberType(userInfo.getAccess_token(), searchCurrentPage + "", searchPageCount + "", currentSearchName, sb.toString(), searchCallback);

        // The keyboard is closed and cancel shown after the request is sent, so every search path,
        // including refresh and load-more, leaves the search UI in the same state.
        closeKeyBoard();
        cancelTextView.setVisibility(View.VISIBLE);
    }

    private void closeKeyBoard() {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextWithDelSearch.getWindowToken(), 0);
    }

    /**
     * With a navigation id the categories are looked up by it; otherwise the stored user's access
     * token and user id are used.
     */
    private void loadPublicNumberType() {
        UserInfo userInfo = UserInfo.getUserInfo(requireContext());
        if (navigateId != null) {
            lanmeLorDetailController.getPublicNumberTypeWithNavigate(navigateId, SubscribeMoreFragment.this);
        } else {
            lanmeLorDetailController.getPublicNumberType(userInfo.getAccess_token(), userInfo.getUserid(), SubscribeMoreFragment.this);
        }
    }


    @Override
    public void updateNumberType(PublicNumberType publicNumberType) {
        try {
            // A null anywhere in the response chain is caught and treated like an empty list: the
            // method returns without adding buttons or changing the state view.
            items = publicNumberType.getData().getMeta();
            if (items == null || items.size() == 0) {
                Log.w(TAG, "get public num type success but items is null");
                return;
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
            return;
        }

        int length = items.size();
        for (int i = 0; i < length; i++) {
            // One radio button per category, in list order.
            RadioButton button = new RadioButton(requireContext());
            try {
                AppFontToolKt.setTextViewFont(button);
            } catch (Exception ignore) {
            }

            button.setMaxLines(1);
            // Caps the label at 4 characters, and the label is kept to one line.
            button.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            button.setEllipsize(TextUtils.TruncateAt.END);

            // Checking a button restyles it, hides every existing child fragment in one
            // transaction, then shows the child for this button's tag or creates and adds one to
            // the container; unchecking restores the grey 14sp style and sets the light
            // background.
            button.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    buttonView.setTextColor(Color.parseColor("#FF333333"));
                    buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    for (String key : maps.keySet()) {
                        SubscribeMoreChildFragment subscribeMoreChildFragment = maps.get(key);
                        fragmentTransaction.hide(subscribeMoreChildFragment);
                    }
                    // The tag is read when the check happens, which is after it is set below, so
                    // it always holds this button's author tag id.
                    String authorTagIdStr = ((String) button.getTag());
                    SubscribeMoreChildFragment fragment = maps.get(authorTagIdStr);
                    if (fragment != null) {
                        fragmentTransaction.show(fragment);
                    } else {
                        SubscribeMoreChildFragment subscribeMoreChildFragment = SubscribeMoreChildFragment.newInstance(authorTagIdStr);
                        maps.put(authorTagIdStr, subscribeMoreChildFragment);
                        fragmentTransaction.add(R.id.container, subscribeMoreChildFragment);
                    }
                    fragmentTransaction.commit();
                } else {
                    buttonView.setTextColor(Color.parseColor("#FF7C7C7C"));
                    buttonView.setBackgroundColor(Color.parseColor("#FFF9F9F9"));
                    buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            });
            // The index becomes the view id that the RadioGroup uses to keep only one button
            // checked.
            button.setId(i);
            button.setTag(items.get(i).getAuthorTagId());
            button.setText(items.get(i).getAuthorTagName());
            button.setButtonDrawable(null);
            button.setGravity(Gravity.CENTER);
            button.setIncludeFontPadding(false);

            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dimen55));
            numberTypeRadioGroup.addView(button, layoutParams);
            button.setTextColor(Color.parseColor("#FF7C7C7C"));
            // The first button is checked only after it is in the group and its listener is
            // attached, so the first category's child fragment is created as soon as the buttons
            // are built.
            if (i == 0) {
                button.setChecked(true);
                button.setTextColor(Color.parseColor("#FF333333"));
            }
        }

        // Once the buttons exist the state view is closed to reveal the content.
        if (length > 0) {
            closeStateView();
        } else {
            showStateView("noContent", false);
        }
    }

    @Override
    public void updateNumberTypeError() {
        // Any failure shows the network state view, whose click handler retries the load.
        showStateView("network", false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the controller together with the view; it is null only if initView never ran.
        if (lanmeLorDetailController != null) {
            lanmeLorDetailController.destory();
        }
    }

    protected boolean whenOfflineFinishPage() {
        return true;
    }
}
