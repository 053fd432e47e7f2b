/*
 * Shows a paged list of the user's comment messages, with pull-to-refresh, load-more and
 * tap-to-retry. The "TYPE" argument decides whether each request filters by ruid (type 1) or by
 * uid (any other value). initView reads the argument, sets up the listeners, then calls
 * initRecycler and getData. getData fetches page pageIndex on an io thread and handles the result
 * on the main thread. Page 1 replaces the list and later pages are appended. A failed later page
 * rolls pageIndex back, while a failed first page shows the error state. Subscriptions are
 * collected in disposables and cleared when the view is destroyed.
 */
package com.fenralia.app.appfactory.activity.collection

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.fenralia.app.appfactory.R
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class MyCommentFragment : BaseFragment() {
    companion object {
        /**
         * initView reads "TYPE" back with a default of 1, so a fragment built here with any type
         * other than 1 uses uid.
         */
        fun getInstance(type: Int): MyCommentFragment {
            val fragment = MyCommentFragment()
            val bundle = Bundle()
            bundle.putInt("TYPE", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mAdapter: MyCommentAdapter? = null
    /**
     * pageIndex starts at 1. Refresh and retry reset it to 1, load-more raises it before the
     * request, and a failed later page lowers it again.
     */
    private var pageIndex=1
    private var type=1
    private val disposables = CompositeDisposable()

    override fun onDestroyView() {
        // Clearing disposes any request still running, so its callbacks cannot reach view!! after
        // the view is gone.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * The view is looked up again on each access, and view!! throws if it is read when the
     * fragment has no view.
     */
    private val refreshLayout: XSmartRefreshLayout
        get() = view!!.findViewById(R.id.refreshLayout)

    override fun getLayoutResID() = R.layout.fragment_my_comment

    override fun initView() {
        // requireArguments throws when the fragment was created without arguments, which
        // getInstance always supplies.
        type=requireArguments().getInt("TYPE",1)
        loadingView = view!!.findViewById(R.id.mLoadingView)
        showStateView(TYPE_LOADING, false)
        // A tap while the loading state is showing is ignored, so the same request is not started
        // twice.
        loadingImage.setOnClickListener {
            if (currentState != TYPE_LOADING) {
                pageIndex = 1
                getData()
            }
        }
        refreshLayout.setOnRefreshListener {
            pageIndex = 1
            getData()
        }
        refreshLayout.setOnLoadMoreListener {
            pageIndex++
            getData()
        }
        view!!.findViewById<ImageView>(R.id.empty).setOnClickListener {
            pageIndex = 1
            getData()
        }
        initRecycler()
        getData()
    }

    private fun initRecycler() {
        mAdapter = MyCommentAdapter(R.layout.item_my_comment)
        mAdapter?.type=type
        view!!.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(activity)
        mAdapter?.bindToRecyclerView(view!!.findViewById(R.id.recyclerview))
        // A row opens only when ralaInfo has a numeric type. The id and type are unwrapped with
        // !!.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as PraiseBean.ResultBean.DataBeanX.DataBean.PageRecordsBean
            val item = ArticleItem()
            if (bean.ralaInfo != null){
                // The toIntOrNull check means a type of "12" opens the item, while an empty or
                // non-numeric type does nothing. The record's own type, not ralaInfo's, is passed
                // as the open type.
                if (!TextUtils.isEmpty(bean.ralaInfo?.type) && bean.ralaInfo?.type?.toIntOrNull() != null){
                    item.title=bean.ralaInfo?.title
                    item.id=bean.ralaInfo?.id!!.toLong()
                    item.logo=bean.ralaInfo?.logo
                    item.type=bean.ralaInfo?.type!!.toIntOrNull()!!
                    NewsItemClickUtils.OpenItemNewsHandle(activity, bean.type, item, CatalogItem())
                }
            }
        }
    }

    private fun getData() {
        // The empty image is hidden and the loading state shown before every request, load-more
        // included.
        view!!.findViewById<ImageView>(R.id.empty).visibility = View.GONE
        showStateView(TYPE_LOADING, false)
        val params = HashMap<String, Any>()
        val userInfo = UserInfo.getUserInfo(activity)
        params["tenantid"] = getString(R.string.tenantid)
        // Exactly one of ruid or uid is sent, never both.
        if (type==1){
            params["ruid"] = userInfo.userid
        }else{
            params["uid"] = userInfo.userid
        }
        params["type_new"] = 30
        params["order_field"] = "addTime"
        // page_number carries the current pageIndex and page_size is fixed at 20. Whether
        // load-more stays enabled depends on hasNextPage, not on how many records arrive.
        params["page_number"] = pageIndex
        params["page_size"] = 20
        DataInvokeUtil.getLanmeLorApi().getUserMessage(params,getString(R.string.tenantid))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onNext(t: JSONObject) {
                    Log.e(TAG,t.toString())
                    // Both finish calls and closeStateView run before parsing. So if parsing
                    // throws, the gestures still stop and no state view stays up.
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    closeStateView()
                    try{
                        val bean = JSON.parseObject(t.toString(),PraiseBean::class.java)
                        if (bean.state) {//成功
                            // A missing hasNextPage counts as false, so setNoMoreData(true) turns
                            // off further load-more.
                            var hasNextPage=bean?.result?.data?.data?.hasNextPage?:false
                            refreshLayout.setNoMoreData(!hasNextPage)
                            val datas = ArrayList<PraiseBean.ResultBean.DataBeanX.DataBean.PageRecordsBean>()
                            bean?.result?.data?.data?.pageRecords?.let { datas.addAll(it) }
                            val adapter = mAdapter
                            // A null pageRecords leaves datas empty. On page 1 this clears the
                            // list; on a later page it adds nothing.
                            if (pageIndex == 1) {
                                adapter?.setNewData(datas)
                            } else {
                                adapter?.addData(datas)
                            }
                            // An empty adapter after the update hides the list and shows the empty
                            // image, whose tap reloads page 1. A null adapter falls through to
                            // showing the list.
                            if (adapter != null && adapter.itemCount==0) {
                                view!!.findViewById<ImageView>(R.id.empty).visibility = View.VISIBLE
                                refreshLayout.visibility=View.GONE
                            }else{
                                view!!.findViewById<ImageView>(R.id.empty).visibility = View.GONE
                                refreshLayout.visibility=View.VISIBLE
                            }
                        } else {//失败
                            // Rolling back keeps pageIndex on the last loaded page, so the next
                            // load-more asks for the same failed page again.
                            if (pageIndex > 1) {
                                pageIndex--
                            } else {
                                showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                            }
                        }
                    }catch (e:Exception){
                        // A parse failure is only printed. The list is left unchanged and the
                        // loading state is already closed.
                        e.printStackTrace()
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)

                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    // Mirrors the failed-state branch in onNext: the gestures stop, then either
                    // the page is rolled back or page 1 shows the error state.
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    if (pageIndex > 1) {
                        pageIndex--
                    } else {
                        showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                    }
                }

                override fun onComplete() {

                }
            })
    }
}
