/*
 * Shows a pull-to-refresh list of politics records for one type index, covering the span from two
 * months ago until today. newInstance stores the type index in the arguments bundle. initView
 * reads it back, moves the shared calendar back, wires up the list, the retry tap and item clicks,
 * then sends the first request. getData runs at start, on pull-to-refresh and on a retry tap: it
 * posts the date range and type to the polity list endpoint on the io scheduler, then on the main
 * thread either fills the adapter or shows the no-content state.
 */
package com.dralania.fragment

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.view.XSmartRefreshLayout
import com.dralania.adapter.NewPoliticsAdapter
import com.dralania.model.KXTData
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

import org.json.JSONObject

class PoliticsContentFragment : BaseFragment(), OnRefreshListener {

    companion object {
        /**
         * The type index travels in the arguments bundle; a null value is stored as is and later
         * leaves typeIndex null.
         */
        fun newInstance(typeIndex: String?): PoliticsContentFragment {
            val fragment = PoliticsContentFragment()
            val bundle = Bundle()
            bundle.putString("typeIndex", typeIndex)
            fragment.arguments = bundle
            return fragment
        }
    }

    var typeIndex: String? = null
    /**
     * Formats both ends of the query range as day-only strings, so the time of day of the request
     * does not matter.
     */
    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    /**
     * Start of the query range; initView moves it back once, and getData reads it on every call
     * without changing it.
     */
    val calendar: Calendar = Calendar.getInstance()
    var adapter: BaseQuickAdapter<KXTData, BaseViewHolder>? = null

    override fun getLayoutResID(): Int {
        return R.layout.fragment_new_politics_content
    }

    override fun initView() {
        // Without a typeIndex argument the field stays null and getData sends no TypeIndex.
        arguments?.getString("typeIndex")?.let { typeIndex = it }
        loadingView = findViewById(R.id.mLoadingView)
        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                .setOnRefreshListener(this)
        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)

        showStateView(TYPE_LOADING, false)
        // Query range starts two months back
        calendar.set(Calendar.MONTH, calendar[Calendar.MONTH] - 2)
        // Retry tap; the state check stops a second request from starting while the loading state
        // is still shown.
        loadingImage.setOnClickListener {
            if (currentState != TYPE_LOADING) {
                showStateView(TYPE_LOADING, false)
                getData()
            }
        }

        adapter = NewPoliticsAdapter(requireContext(), R.layout.item_new_politics_list)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireContext())
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        adapter?.setOnItemClickListener { _, _, position ->
            val intent = Intent(requireContext(), PoliticsDetailActivity::class.java).apply {
                // The tapped row's orderID and businessClassify go to the detail screen; position
                // indexes the adapter's current data list.
                putExtra("orderid", (adapter?.data?.get(position))?.orderID)
                putExtra("type", (adapter?.data?.get(position))?.businessClassify)
            }
            startActivity(intent)
        }

        getData()
    }

    fun getData() {
        val params = HashMap<String, Any>()
        // Calendar is lenient, so a month index of 1 minus 2 becomes -1 and rolls into November of
        // the previous year; BeginTime can therefore cross a year boundary.
        val outTime = sdf.format(calendar.time.time)
        params["BeginTime"] = outTime
        val entTime = sdf.format(System.currentTimeMillis())
        params["EndTime"] = entTime
        typeIndex?.let { params["TypeIndex"] = it }
        // The request runs on the io scheduler and every callback below runs on the main thread,
        // so views are touched directly.
        DataInvokeUtil.lanmeLorApi.polityList(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<JSONObject> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: JSONObject) {
                // Once the fragment is detached, disposed or being removed its view may be gone,
                // and the view!! lookups below would throw.
                if (isDetached || isDispose() || isRemoving) {
                    return
                }
                // Stops the pull-to-refresh spinner whichever branch follows.
                view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                if (t.optBoolean("state")) {
                    // setNewData replaces the whole list; if the data array is missing, the
                    // previous rows stay and the empty check below judges them.
                    t.optJSONArray("data")?.let { jsonArray ->
                        com.alibaba.fastjson.JSONObject.parseArray(jsonArray.toString(), KXTData::class.java)?.let { list ->
                            adapter?.setNewData(list)
                        }
                    }
                    if (adapter?.data.isNullOrEmpty()) {
                        showStateView(TYPE_NO_CONTENT, false)
                    } else {
                        closeStateView()
                    }
                } else {
                    // A false state keeps the old rows in the adapter but covers them with the
                    // no-content view.
                    showStateView(TYPE_NO_CONTENT, false)
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                // A failed request ends in the no-content view, from which a tap on the loading
                // image can retry.
                showStateView(TYPE_NO_CONTENT, false)
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A pull re-sends the same date range and type, because the calendar is not moved again.
        getData()
    }

}
