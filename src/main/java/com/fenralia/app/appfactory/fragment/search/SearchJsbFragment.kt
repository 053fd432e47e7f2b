/*
 * Shows a paged, pull-to-refresh list of search results (request type 9) for the current keyword.
 * initView reads the arguments, shows the loading state, sets up the list and its empty view, then
 * loads the first page; the refresh listener, the load-more listener and updateKeyword all change
 * pageIndex and call getContentData again. getContentData sends the query on the io scheduler and
 * handles the reply on the main thread. Page one replaces the adapter's data and later pages are
 * appended. pageIndex is the shared state: a failed load-more steps it back so the same page is
 * requested next time.
 */
package com.fenralia.app.appfactory.fragment.search

import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.activity.search.ITabResult
import com.fenralia.app.appfactory.fragment.jishibang.JsbContentAdapter
import com.fenralia.app.appfactory.fragment.jishibang.JsbData
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.StringUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class SearchJsbFragment : BaseFragment(), ISearch {
    private var contentAdapter: JsbContentAdapter? = null
    /**
     * Set by getInstance before attachment or by updateKeyword; when null or empty, the request
     * carries no title filter.
     */
    var keyWord: String? = ""
    /**
     * Falls back to -1 when the argument is absent; here it is only logged.
     */
    var userID: Long = 0
    var authorId: String = ""

    /**
     * One-based; reset to 1 by pull-to-refresh and by updateKeyword.
     */
    private var pageIndex: Int = 1
    private var pageSize: Int = 20
    /**
     * Kept as a field so the empty view's heading can be rewritten when a first-page reply arrives
     * for a new keyword.
     */
    var text2: TextView?=null

    override fun getLayoutResID(): Int {
        return R.layout.fragment_search_result
    }

    override fun initView() {
   arguments?.apply {
            userID = getLong("userID", -1)
            authorId = getString("authorId","")
        }
        Log.e("lixiaoming",authorId+"----"+userID)
        loadingView = findViewById(R.id.mLoadingView)
        showStateView(TYPE_LOADING, false)
        setRecycler()
        getContentData()
    }

    /**
     * Before the fragment is added this only stores the keyword; the load in initView then uses
     * it.
     */
    override fun updateKeyword(keyWord: String?) {
        this.keyWord = keyWord
        if (isAdded) {
            pageIndex = 1
            getContentData()
        }
    }
    /**
     * Notified only for first-page outcomes, with the result list or with null when the request
     * fails.
     */
    var iTabResult:ITabResult?=null

    private fun setRecycler() {
        val margin = resources.getDimension(R.dimen.dimen12)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(requireContext())
        val lp = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        lp.setPadding(margin.toInt(), 0, margin.toInt(), 0)
        contentAdapter = JsbContentAdapter(requireContext())
       contentAdapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        contentAdapter?.keyWord=keyWord
        var emptyView = LayoutInflater.from(this@SearchJsbFragment.activity)
            .inflate(R.layout.empty_search, null)
        text2=emptyView.findViewById<TextView>(R.id.text2)
      // Built from the keyword known at setup time; getContentData rebuilds it on every page-one
      // reply.
      text2?.text = Html.fromHtml(
            StringUtils.parseSearchKwData("“" + keyWord + "”相关内容", keyWord, "#FE4A45")
        )
      contentAdapter?.setEmptyView(emptyView)

        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            pageIndex = 1
            getContentData()
        }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Incremented before the request is sent; a failed reply or an error decrements it
            // again.
            pageIndex++
            getContentData()
        }
    }

    private fun getContentData() {
        contentAdapter?.keyWord=keyWord
        val hashMap = mutableMapOf<String, Any>()
        val userInfo = UserInfo.getUserInfo(requireContext())
        hashMap["pageNumber"] = pageIndex
        hashMap["pageSize"] = pageSize
        // An absent user id is sent as an empty string rather than being left out of the map.
        hashMap["userId"] = userInfo.userid ?: ""
        hashMap["type"] = 9

        // The title key is added only for a non-empty keyword, so a blank search asks for the
        // unfiltered list.
        if (!TextUtils.isEmpty(keyWord)) {
            hashMap["title"] = keyWord ?: ""
        }
        DataInvokeUtil.getLanmeLorApi().getPoliticsList(hashMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: JSONObject) {
                    // A null view means the view was destroyed while the request was in flight;
                    // returning here keeps the requireView calls below from throwing.
                    if (view == null) return
                    closeStateView()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                    Log.e(TAG, t.toString() )
                    val state = t.optBoolean("state")
                    if (pageIndex==1){
                        text2?.text = Html.fromHtml(
                            StringUtils.parseSearchKwData("“" + keyWord + "”相关内容", keyWord, "#FE4A45")
                        )
                    }
                    if (state) {
                        // Converts the org.json reply to text and parses it again with fastjson
                        // into JsbData, which carries the paging info and the meta list.
                        val responMode = com.alibaba.fastjson.JSONObject.parseObject(if(t is JSONObject){NBSJSONObjectInstrumentation.toString(t)}else{t.toString()}, JsbData::class.java)
                        // When paging reports no next page, further load-more is turned off until
                        // the next refresh or setNewData.
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(!responMode.getData().getPaging().isHasNextPage)
                        if (pageIndex == 1) {
                            iTabResult?.onTab2(responMode.data.meta)

                            contentAdapter?.setNewData(responMode.data.meta)
                        }else{
                            contentAdapter?.addData(responMode.data.meta)
                        }
                    } else {
                        if (pageIndex==1){
                            iTabResult?.onTab2(null)
                        }
                        Toast.makeText(
                            requireActivity(),
                            "后台服务器异常",
                            Toast.LENGTH_SHORT
                        ).show()
                        // For example, if a load-more from page 2 to page 3 fails, pageIndex
                        // returns to 2, so the next pull asks for page 3 again; page 1 is never
                        // decremented.
                        if (pageIndex > 1) {
                            pageIndex--
                        }
                    }
                }

                // The spinners are also stopped on error. The state view is closed here as well.
                override fun onError(e: Throwable) {
                    if (view == null) return
                    closeStateView()
                    if (pageIndex==1){
                        iTabResult?.onTab2(null)
                    }
                    e.printStackTrace()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    if (pageIndex > 1) {
                        pageIndex--
                    }
                }

                override fun onComplete() {}
            })
    }

    companion object {
        /**
         * Only sets the keyword; with no arguments bundle, initView keeps userID at 0 and authorId
         * empty.
         */
        fun getInstance(keyWord: String?): SearchJsbFragment {
            val newFragment = SearchJsbFragment()
            newFragment.keyWord = keyWord
            return newFragment
        }
    }
}
