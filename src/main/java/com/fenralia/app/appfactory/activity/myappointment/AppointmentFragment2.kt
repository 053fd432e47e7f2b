/*
 * Shows the current user's appointments as a paged list with pull-to-refresh and load-more, and
 * opens a detail screen when an item is tapped. initView sets up the list and its listeners, then
 * calls loadData, which requests page pageNum of size pageSize. That first page replaces the
 * adapter's data, and later pages are appended to it. Refresh, the empty image and the loading
 * image reset pageNum to 1, load-more increments it, and a failed or rejected request steps it
 * back. Tapping an item of type 15 first fetches live details to pick the target screen, while
 * other types open VideoLiveDetailActivity directly.
 */
package com.fenralia.app.appfactory.activity.myappointment

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.moudle_live.LivePlayActivity
import com.google.gson.Gson
import com.gardavia.HeBeiXMLDetailActivity
import com.gardavia.bean.HeBeiLiveDetail
import com.fenralia.app.appfactory.R
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.activity.VideoLiveDetailActivity
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AppointmentFragment2 : BaseFragment() {
    override fun getLayoutResID() = R.layout.fragment_appointment2

    override fun initView() {
        loadingView = findViewById(R.id.mLoadingView)
        showStateView(TYPE_LOADING, false)
        initRecycler()
        loadingImage.setOnClickListener {
            // Taps are ignored while the loading state is showing, so a second page-1 request is
            // not started on top of a running one.
            if (currentState != TYPE_LOADING) {
                pageNum = 1
                loadData()
            }
        }
        // The empty image serves as a retry button, and loadData hides it again before sending the
        // request.
        requireView().findViewById<ImageView>(R.id.empty).setOnClickListener {
            pageNum = 1
            loadData()
        }
        loadData()
    }

    private fun initRecycler() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        mAdapter = AppointmentAdapter(R.layout.item_appointment2)
        mAdapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            toDetail(
                adapter.getItem(position) as ListData
            )
        }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            pageNum = 1
            loadData()
        }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            // The page number is incremented before the request, and loadData's callbacks
            // decrement it when that page fails, so the next load-more asks for the same page
            // again. For example, page 3 failing drops pageNum back to 2, and the next load-more
            // requests page 3.
            pageNum++
            loadData()
        }
    }

    /**
     * This 1-based page index is sent as "page". When it is 1 the adapter's contents are replaced,
     * and when it is greater they are appended.
     */
    var pageNum: Int = 1
    var pageSize: Int = 20
    var mAdapter: AppointmentAdapter? = null

    private fun toDetail(listData: ListData) {
        // Type 15 needs a network round trip to choose the screen. Every other type goes straight
        // to VideoLiveDetailActivity with an ArticleItem that carries only the id.
        if (listData.type == 15) {
            getLiveDetail(listData.content_id)
        } else {
            val articleItem = ArticleItem()
            articleItem.id = listData.content_id
            val intent = Intent()
            intent.putExtra("data", articleItem as Parcelable)
            intent.setClass(requireContext(), VideoLiveDetailActivity::class.java)
            requireContext().startActivity(intent)
        }
    }

    /**
     * The intent and its ArticleItem are built before the request. Every callback outcome that
     * reaches startActivity uses this same intent and changes only its target class.
     */
    private fun getLiveDetail(id: Long){
        val articleItem = ArticleItem()
        articleItem.id = id
        val intent = Intent()
        intent.putExtra("data", articleItem as Parcelable)
        SpiderCmsApi.getSpiderCmsApi(context).getLiveDetail(id.toString()).enqueue(object : Callback<HeBeiLiveDetail> {
            override fun onResponse(
                call: Call<HeBeiLiveDetail>,
                response: Response<HeBeiLiveDetail>
            ) {
                // The `!= false` check also returns when the context is null or is not an
                // Activity, because both cases yield null. Only an Activity that is not destroyed
                // goes on to start a screen.
                if ((context as? Activity)?.isDestroyed != false) {
                    return
                }
                try {
                    // A null body starts nothing, so the tap has no visible effect.
                    response.body()?.let {
                        if (it.state == 200) {
                            // isRight is true only when liveStyle is 2 and screenStyleFlag is 1.
                            // For example, liveStyle 2 with flag 0 gives false, and liveStyle 1
                            // gives false whatever the flag is.
                            val isRight = when(it.data.liveStyle){
                                2 -> {
                                    it.data.screenStyleFlag == 1
                                }
                                else -> false
                            }

                            // Only liveStyle 2 opens the live player with the landscape flag, and
                            // any other style opens HeBeiXMLDetailActivity.
                            if (it.data.liveStyle == 2) {
                                intent.setClass(
                                    requireContext(),
                                    LivePlayActivity::class.java
                                )
                                intent.putExtra("IS_LANDSCAPE", isRight)

                            } else {
                                intent.setClass(
                                    requireContext(),
                                    HeBeiXMLDetailActivity::class.java
                                )
                            }
                            requireContext().startActivity(intent)
                        } else { // xml
                            intent.setClass(
                                requireContext(),
                                HeBeiXMLDetailActivity::class.java
                            )
                            requireContext().startActivity(intent)
                        }
                    }
                } catch (e: Exception) {
                    // If an exception is thrown while reading the response or choosing the target,
                    // the tap still opens HeBeiXMLDetailActivity.
                    e.printStackTrace()
                    intent.setClass(
                        requireContext(),
                        HeBeiXMLDetailActivity::class.java
                    )
                    requireContext().startActivity(intent)
                }
            }

            override fun onFailure(call: Call<HeBeiLiveDetail>, t: Throwable) {
                // onFailure checks only for a null context, unlike onResponse, which also checks
                // that the Activity is not destroyed.
                if (context == null) {
                    return
                }
                intent.setClass(
                    requireContext(),
                    HeBeiXMLDetailActivity::class.java
                )
                requireContext().startActivity(intent)
            }
        })
    }
    /**
     * Hides the empty image and shows the loading state, then requests the current page for the
     * logged-in user. The result is handled on the main thread.
     */
    private fun loadData() {
        requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
        showStateView(TYPE_LOADING, false)
        val params = HashMap<String, Any>()
        params["user_id"] = UserInfo.getUserInfo(requireContext()).userid
        params["page"] = pageNum
        params["perPage"] = pageSize
        DataInvokeUtil.getLanmeLorApi().getAppointmentList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: JSONObject) {

                    // Both the refresh and the load-more indicators are finished whichever one
                    // started the request.
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishRefresh()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishLoadMore()
                    closeStateView()

                    // The JSONObject is turned back into a string so that Gson can map it onto
                    // AppointmentData.
                    val list: AppointmentData = Gson().fromJson(t.toString(), AppointmentData::class.java)
                    if (list.isState) {
                        // Load-more is disabled once the current page equals paging.lastPage. For
                        // example, with lastPage 3, reaching page 3 stops further load-more.
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setNoMoreData(pageNum == list!!.paging!!.lastPage)
                        list!!.data?.meta?.let {
                            if (pageNum == 1) {
                                mAdapter?.setNewData(it as MutableList<ListData?>?)
                            } else {
                                mAdapter?.addData(it as Collection<ListData>)
                            }
                        }
                        // When the adapter ends up with no items, the refresh layout is hidden and
                        // the empty image becomes the only way to retry.
                        if (mAdapter?.itemCount == 0) {
                            requireView().findViewById<ImageView>(R.id.empty).visibility = View.VISIBLE
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).visibility = View.GONE
                        } else {
                            requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).visibility = View.VISIBLE
                        }
                    } else {
                        // A rejected response on a later page reverts pageNum so the same page can
                        // be retried. On page 1, the network-error state is shown instead.
                        if (pageNum > 1) {
                            pageNum--
                        } else {
                            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                        }
                    }
                }

                // Transport errors use the same rollback and error state as a rejected response.
                override fun onError(e: Throwable) {
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishRefresh()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishLoadMore()
                    closeStateView()
                    if (pageNum > 1) {
                        pageNum--
                    } else {
                        showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                    }
                }

                override fun onComplete() {}
            })
    }
}
