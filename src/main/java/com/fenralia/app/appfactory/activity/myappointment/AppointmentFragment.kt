/*
 * Shows the user's appointments for the status taken from the fragment arguments, page by page and
 * grouped under day headers. Refresh, resume and the retry tap set pageNum and call loadData,
 * which sends the request on an IO thread and handles the JSON on the main thread. Each response
 * is parsed and the refresh layout is settled. The items are then interleaved with date strings
 * and either replace the MyAppointmentListAdapter contents for page 1 or are appended for later
 * pages. Subscriptions are collected and cleared when the view is destroyed.
 */
package com.fenralia.app.appfactory.activity.myappointment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.fenralia.app.appfactory.R
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.utils.DateUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class AppointmentFragment : BaseFragment(), OnRefreshLoadMoreListener {
    var adapter: MyAppointmentListAdapter? = null
    /**
     * Status filter sent with every request and given to the adapter. It is read from the STATUS
     * argument in onCreateView and defaults to 1.
     */
    var status = 1
    /**
     * 1-based page that loadData requests. Page 1 replaces the adapter's list, and any higher page
     * is appended to it.
     */
    var pageNum = 1
    var pageSize = 20
    private val disposables = CompositeDisposable()

    override fun getLayoutResID(): Int {
        return R.layout.fragment_appointment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Falls back to 1 both when the STATUS key is missing and when the fragment has no
        // arguments.
        status = arguments?.getInt("STATUS", 1) ?: 1
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView() {
        this.loadingView = findViewById(R.id.mLoadingView)
        super.initStateView()
        loadingImage.setOnClickListener {
            // The guard stops repeated taps from starting another request while the loading state
            // is already showing.
            if (currentState != TYPE_LOADING) {
                showStateView(TYPE_LOADING, false)
                loadData()
            }
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setLayoutManager(ViewUtils.generateRecyclerLinearLayoutManager(activity, true))
        val refreshLayout = requireView().findViewById<XSmartRefreshLayout?>(R.id.refresh)
        refreshLayout.setOnRefreshLoadMoreListener(this)
        // The adapter receives status as an Int value once, at creation.
        adapter = MyAppointmentListAdapter(requireContext(), status)
        requireView().findViewById<RecyclerView?>(R.id.recyclerView).setAdapter(adapter)
    }

    private fun loadData() {
        DataInvokeUtil.getLanmeLorApi()
            .getAppointmentList(
                UserInfo.getUserInfo(requireContext()).userid,
                status, null, pageNum, pageSize
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    // Kept so that onDestroyView can dispose a pending request, because onNext
                    // calls requireView.
                    disposables.add(d)
                }

                override fun onNext(t: JSONObject) {
                    closeStateView()
                    val data = Gson().fromJson(t.toString(), AppointmentData::class.java) as AppointmentData
                    // Both finish calls run on every response, so whichever gesture started the
                    // request stops its indicator.
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refresh)
                        .finishRefresh()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refresh)
                        .finishLoadMore()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refresh)
                        .setEnableRefresh(true)
                    if (data.isState) {

                        // Load more stays enabled while pages remain. For example, page 2 with
                        // lastPage 3 allows it, and page 3 of 3 turns it off.
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh)
                            .setEnableLoadMore(
                                data.paging.lastPage > data.paging.page
                            )
                        data.data?.meta?.let {
                            val metas = mutableListOf<Any>()
                            // A date header goes before the first item of each day
                            it.forEachIndexed { index, meta ->
                                meta.isAppointment = true
                                val date =
                                    DateUtils.getDate(meta.start_time * 1000, "yyyy.MM.dd")
                                // Example: items on days A, A, B become [A, item0, item1, B,
                                // item2]. Index 0 always gets a header, so a page that starts on
                                // the day the previous page ended repeats that header.
                                if (index == 0) {
                                    metas.add(date)
                                    metas.add(meta)
                                } else {
                                    if (date == DateUtils.getDate(
                                            it[index - 1].start_time * 1000, "yyyy.MM.dd"
                                        )
                                    ) {
                                        metas.add(meta)
                                    } else {
                                        metas.add(date)
                                        metas.add(meta)
                                    }
                                }
                            }
                            // An empty first page switches to the no-content state. An empty later
                            // page appends an empty list.
                            if (pageNum == 1) {
                                if (it.isEmpty()) {
                                    setImgRes(R.drawable.hebei_yuyue_no_content)
                                    showStateView(TYPE_NO_CONTENT, true)
                                } else {
                                    adapter?.setMetas(metas)
                                }
                            } else {
                                adapter?.addMetas(metas)
                            }
                        }
                    }
                }

                // Shows the network-error state. Tapping its image calls loadData again with the
                // current pageNum.
                override fun onError(e: Throwable) {
                    showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                }

                override fun onComplete() {
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        loadData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // pageNum is advanced before loading, so loadData fetches the next page and onNext appends
        // it.
        pageNum += 1
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume starting again from the first page.
        pageNum = 1
        loadData()
    }

    override fun onDestroyView() {
        // clear disposes pending requests but leaves the container usable for the fragment's next
        // view.
        disposables.clear()
        super.onDestroyView()
    }
}
