/*
 * Shows a searchable, paged list of politics items with pull-to-refresh and load-more. The keyword
 * arrives as the "keyWord" extra, fills the search box and drives the first request from onCreate.
 * Later requests come from the keyboard search action, refresh or load-more, and all of them go
 * through getDate. The controller answers through this activity's PoliticsListListener callbacks,
 * and pageIndex decides whether the answer replaces the list or is appended to it.
 */
package com.fenralia.app.appfactory.activity.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.fenralia.app.appfactory.R
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.dralania.adapter.PoliticsListAdapter
import com.dralania.controller.IPoliticListController
import com.dralania.controller.PoliticsListController
import com.dralania.controller.PoliticsListListener
import com.dralania.model.list.PoliticListListResult
import com.dralania.model.list.PoliticsListItem
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_search_politiclist.*

class SearchPoliticsActivity : BaseBackActivity(), OnRefreshLoadMoreListener, PoliticsListListener {
    companion object{
        /**
         * Opens the search screen from any Context, passing the keyword under the same "keyWord"
         * key that onCreate reads back.
         */
        fun startActivity(keyWord:String,context:Context){
            var intent = Intent(context, SearchPoliticsActivity::class.java).apply {
                putExtra("keyWord", keyWord)
            }
            context.startActivity(intent)
        };
    }
    val mainColor: Int? = DefaultBgUtil.getTintColor(this);
    // 1-based page counter; set back to 1 for new searches and refreshes, raised by one for each
    // load-more.
    var pageIndex = 1;



    var controller: IPoliticListController? = null
    override fun getLayoutResID(): Int {
        return R.layout.activity_search_politiclist
    }
    val adapter: PoliticsListAdapter by lazy { PoliticsListAdapter(this, CatalogItem(),1) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller = PoliticsListController()
        refresh.setOnRefreshLoadMoreListener(this)
        refresh.setEnableLoadMore(true)
        recyclerview.adapter = adapter
        val keyWord = intent.getStringExtra("keyWord")
        // Without the extra the box stays empty and the first request is sent with empty text.
        if (null != keyWord){
            searchText.setText(keyWord);
        }
        // A null tint also differs from -0x1, so it takes the first branch.
        if (mainColor != -0x1 ) {
            cancelTv.setTextColor( -0x1)
        }
        else {
            cancelTv.setTextColor( -0x1000000)
        }
        // The delete icon and the cancel text both close the screen but report different result
        // codes to the caller, 300 and RESULT_OK.
        iv_del.setOnClickListener {
            setResult(300)
            finish()
        }
        cancelTv.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
        searchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val string: String = searchText.text.toString()
                if (string.isEmpty()) {
                    iv_del.visibility = View.GONE;
                } else {
                    iv_del.visibility = View.VISIBLE;
                }
            }
        })

        loadingView = findViewById(com.fenralia.app.newsmodule.R.id.mLoadingView)
        addListener();
        getDate()

    }

    private fun addListener() {
        searchText.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                if (!TextUtils.isEmpty(searchText.text)) {
                    // Resetting to page 1 makes the answer replace the current list instead of
                    // being appended.
                    pageIndex=1
                    showStateView("loading", false)
                    getDate()
                    //隐藏软键盘
                    val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(this.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
                // Returns false in every case, so the event is never reported as consumed.
                return@OnEditorActionListener false
            }
            false
        })
    }

    private fun getDate() {
        // The last argument is the current search text, so every page, load-more pages included,
        // uses whatever is in the box when the request is made.
        controller?.getPoliticList("",pageIndex,"pushTime",null,this,"",searchText.text.toString())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The counter rises before the request, e.g. from 1 to 2, so the answer takes the append
        // branch.
        pageIndex++
        getDate()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getDate()
    }

    override fun getPoliticListError(msg: String) {
        closeStateView()
        showStateView("network", false)
        refresh.finishRefresh()
        refresh.finishLoadMore()
    }

    override fun getPoliticListResult(result: PoliticListListResult) {
        closeStateView()
        refresh.finishRefresh()
        refresh.finishLoadMore()
        // A false state, null data or null meta leaves the list as it was.
        if (result.isState) {
            val data = result.data
            if (data != null) {
                val meta = data.meta
                if (null != meta) {
                    // On page 1 the list is replaced and an empty result shows the "noContent"
                    // state; later pages are added to the end.
                    if (pageIndex == 1) {
                        adapter.data=meta;
                        if (adapter.data != null && adapter.data.isEmpty()) {
                            showStateView("noContent",false)
                        }else{
                            closeStateView()
                        }
                        adapter.notifyDataSetChanged()
                    }else{
                        adapter.data.addAll(meta)
                        adapter.notifyDataSetChanged()
                    }

                }
            }
        }
    }
}
