/*
 * Shows paged article search results for one keyword and lets the user open, follow or inspect the
 * author of each result. initView sets up the list and refresh layout and then calls getData,
 * which asks a lazily created SearchDataInvoker for page pageIndex of perPage items. Results come
 * back through the SearchSpiderCallback methods onSuccess and onError: page 1 replaces the adapter
 * data and later pages append to it. Item clicks open the article, send browse statistics and
 * store the clicked item's fields before calling searching() on a SearchResultActivity host.
 */
package com.fenralia.app.appfactory.fragment.search

import android.content.Intent
import android.os.Parcelable
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.torvarex.sydst.ISydstProvider
import com.fenralia.app.SdkRun
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.activity.search.SearchResultActivity
import com.fenralia.app.appfactory.adaptor.SearchResultAdapter2
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.model.SearchMsgReciver
import com.fenralia.app.newsmodule.model.SearchSpiderArticleResult
import com.fenralia.app.newsmodule.model.SpiderArticleItem
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.SearchDataInvoker
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.reslib.util.ModuleReferenceConfig
import com.fenralia.app.spider.SpiderCollection
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.StringUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.track.TYReportManager
import com.lanmelor.details.MediaAuthorDetailActivity

//搜索 资讯结果的fragment
class SearchAriticalResultFragment : BaseFragment(), ISearch,
    DataInvokeCallBack<SearchMsgReciver>, SearchDataInvoker.SearchSpiderCallback{

    /**
     * These two DataInvokeCallBack methods do nothing; search results arrive through onSuccess and
     * onError instead.
     */
    override fun fault(data: Any?) {
    }

    override fun success(data: SearchMsgReciver?) {

    }

    /**
     * Set by getInstance or updateKeyword; while it is null, getData sends no request and the
     * loading state stays on screen.
     */
    private  var keyWord:String? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchResultAdapter: SearchResultAdapter2
    /**
     * Text of the empty view, filled in initRecycler and rewritten every time page 1 results
     * arrive.
     */
    var text2: TextView?= null
    /**
     * These three fields and searched are written on each item click just before the host's
     * searching() is called.
     */
    var result_content_title: String? = null
    var result_content_type: String? = null
    var result_content_id: String? = null
    var searched: Boolean = false
    companion object{
        fun getInstance(keyWord:String) : SearchAriticalResultFragment{
            val fragment = SearchAriticalResultFragment()
            fragment.keyWord = keyWord
            return  fragment
        }
    }
    private var searchDataInvoker: SearchDataInvoker? = null
    /**
     * Looked up again on every access, and view!! throws if the view does not exist, which is why
     * onSuccess and onError check view first.
     */
    private val refreshLayout: XSmartRefreshLayout
        get() = view!!.findViewById(R.id.refreshLayout)
    /**
     * Resetting pageIndex to 1 makes onSuccess replace the old results instead of appending to
     * them.
     */
    override fun updateKeyword(keyWord: String?) {
        SearchAriticalResultFragment()
        this.keyWord = keyWord
        pageIndex = 1
        getData(keyWord)
    }
    override fun getLayoutResID(): Int {
        return R.layout.fragment_search_result
    }

    /**
     * Page size sent with every request; pageIndex starts at 1 and becomes 3 after two load-more
     * gestures.
     */
    private val perPage: Int = 10
    private var pageIndex: Int = 1
    override fun initView() {
        loadingView  =  findViewById(R.id.mLoadingView)
        // initRecycler must run before getData, because getData writes to searchResultAdapter,
        // which is lateinit.
        recyclerView = findViewById(R.id.recyclerView)
        initRecycler()
        initRefresh()
        showStateView(TYPE_LOADING,false)
        getData(keyWord)
    }
    private fun getData(keyWord:String?){
        var user = UserInfo.getUserInfo(activity)
        if(searchDataInvoker == null){
            // The invoker is built once, so it keeps the mobile value read on the first call.
            searchDataInvoker = SearchDataInvoker(this, UserInfo.getUserInfo(context).mobile)
        }
        keyWord?.let {
            searchResultAdapter.keyWord = keyWord
            // Only a logged-in user's spider_userid is sent; otherwise null is passed.
            if (user.isLogin){
                searchDataInvoker?.searchArticleListNew(keyWord,user.spider_userid,pageIndex,perPage,this)
            }else{
                searchDataInvoker?.searchArticleListNew(keyWord,null,pageIndex,perPage,this)
            }
        }
    }

    private fun initRefresh() {
        // Pull-to-refresh is switched off, so in practice only load-more drives paging; the
        // refresh listener runs only if refresh is enabled again.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnRefreshListener {
            pageIndex = 1
            getData(keyWord)
        }
        refreshLayout.setOnLoadMoreListener {
            // The page number is raised before the request, so onSuccess sees pageIndex above 1
            // and appends.
            pageIndex++
            getData(keyWord)
        }
    }

    private fun initRecycler() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        searchResultAdapter = SearchResultAdapter2(R.layout.adaptor_item_search_result)
        searchResultAdapter.openLoadAnimation(1)
        searchResultAdapter.bindToRecyclerView(recyclerView)
        var emptyView = LayoutInflater.from(activity).inflate(R.layout.empty_search,null)
        text2 = emptyView.findViewById(R.id.text2)
        // The keyword is wrapped in quotes, passed to parseSearchKwData with the colour #FE4A45,
        // and the result is rendered as HTML.
        text2?.text = Html.fromHtml(StringUtils.parseSearchKwData("“" + keyWord + "”相关内容", keyWord, "#FE4A45"))
        searchResultAdapter.setEmptyView(emptyView)
        //设置点击事件， 跳转文章详情页
        searchResultAdapter.setOnItemClickListener { adapter, view, position ->
            var items: SpiderArticleItem=adapter.data.get(position) as SpiderArticleItem
            // The clicked SpiderArticleItem's fields are copied into an ArticleItem, which is what
            // NewsItemClickUtils receives.
            var item = ArticleItem()
            TYReportManager.getInstance().searchResultClick(keyWord.toString(), keyWord.toString(),
                position, items.id.toString(), items.title, items.type)
            //获取文章类型
            item.type = items.type
            item.title = items.title
            item.url = items.url
            item.logo = items.logo
            item.id = items.id
            NewsItemClickUtils.OpenItemNewsHandle(context,items.type, item as Parcelable, CatalogItem())
            // Browse statistics are sent only when ARouter can supply an ISydstProvider.
            val iSydstProvider: ISydstProvider? = ARouter.getInstance().navigation(ISydstProvider::class.java)
            if (iSydstProvider != null) {
                var id = "";

                // id starts empty, so it always takes the text of catalogId; "0" is used only if
                // that text is still empty.
                if (TextUtils.isEmpty(id)) {
                    id = "" + items.catalogId
                }

                if (TextUtils.isEmpty(id)) {
                    id = "0"
                }
                val finalId = id
                // finalId is captured in a val so the queued task sees a fixed value.
                SdkRun.addTask {
                    iSydstProvider.statisticsBrowseOpen(finalId,"" + item.id, item.type, item.publishDate_format, item.title, item.url)
                }
            }
            searched = true
            result_content_id = items.id.toString()
            result_content_title = items.title
            result_content_type = items.type.toString()
            // The host reads result_content_* and searched once searching() is called.
            if (activity is SearchResultActivity){
                (activity as SearchResultActivity).searching()
            }
        }
        searchResultAdapter.setOnItemChildClickListener { adapter, view, position ->
            var user = UserInfo.getUserInfo(requireContext())
            var item: SpiderArticleItem = adapter.data.get(position) as SpiderArticleItem
            when(view.id){
                R.id.btn_focus ->{
                    // A guest sees a toast and is sent to the login activity with request code
                    // 0x7b; onActivityResult only passes this on to super.
                    if(!user.isLogin){
                        ToastUtil.show(activity, R.string.please_login)
                        val intent = Intent()
                        activity?.let {
                            intent.setClassName(it, ModuleReferenceConfig.LoginActivity)
                            startActivityForResult(intent, 0x7b)
                        }
                    }else{
                        if(item.spiderInfo!=null){
                            // The item's current attention state is stored as 1 or 0 before
                            // SpiderKit.attention runs, and its callback redraws the whole list.
                            SpiderCollection.statusMap.put(item.spiderInfo.userId,
                                if (item.spiderInfo.attention) 1 else 0)
                            SpiderKit.attention(requireContext(), item.spiderInfo.userId,
                                item.spiderInfo.userName, object : IAttentionCall {
                                    override fun onAttentionResult(attention: Boolean) {
                                        searchResultAdapter.notifyDataSetChanged()
                                    }
                                })
                        }
                    }
                }
                R.id.author_layout->{
                    if(item.spiderInfo!=null){
                        var intent = Intent(activity,MediaAuthorDetailActivity::class.java)
                        // The author page gets the spider user id under the key author_id.
                        intent.putExtra("author_id",item.spiderInfo.userId)
                        activity?.startActivity(intent)
                    }
                }
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
    override fun onSuccess(data: SearchSpiderArticleResult?) {
        // The response can arrive after the view is gone; without this check refreshLayout would
        // throw.
        if (view == null) return
        closeStateView()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        data?.let {
            // Page 1 clears the old rows and refreshes the empty-view text before adding the new
            // rows.
            if(pageIndex == 1){
                text2?.text = Html.fromHtml(StringUtils.parseSearchKwData("“" + keyWord + "”相关内容", keyWord, "#FE4A45"))
                searchResultAdapter.data?.clear()
                searchResultAdapter.notifyDataSetChanged()
                // An empty first page shows the no-content state; empty later pages just add
                // nothing.
                if(data!!.data.meta.isEmpty()){
                    showStateView(TYPE_NO_CONTENT,false)
                }else{
                    searchResultAdapter.data.addAll(data.data.meta)
                }
            }else{
                searchResultAdapter.data.addAll(data.data.meta)
            }
            //报表
            try {
                // The cast fails if the host is not a SearchResultActivity, and get(0) throws on
                // an empty list; the catch drops such exceptions so reporting cannot stop the list
                // from updating.
                val keyIsFrom = (activity as SearchResultActivity).keyIsFrom
                if(keyIsFrom != null){
                    TYReportManager.getInstance().searchRequest(keyWord!!,
                        keyWord!!,keyIsFrom.equals("History"),
                        keyIsFrom.equals("Hot"),
                        data!!.data.meta.size, data!!.data.meta.get(0).id.toString())
                }
            }catch (e:Exception){}
            // haveMore decides whether load-more stays available or the footer shows that no more
            // data exists.
            if(data.haveMore()){
                refreshLayout.finishLoadMore()
            }else{
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
            searchResultAdapter.notifyDataSetChanged()
        }
    }
    override fun onError() {
        if (view == null) return
        // Both refresh animations are stopped so a failed request does not leave the spinner
        // running.
        showStateView(TYPE_NET_NOT_GIVE_FORCE,false)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Calls destory on the invoker when the fragment is destroyed; nothing is called if no
        // search ever started.
        searchDataInvoker?.destory()
    }
}
