/*
 * Runs a politics record search over the span from two months ago until today and lists the
 * results. initView sets up the list, the state views and the handlers but sends no request, so
 * nothing loads until search stores a keyword or the user pulls to refresh. getData hides the
 * keyword banner, shows loading and posts the date range plus the keyword as Title to the polity
 * list endpoint. Back on the main thread it either fills the adapter or shows a banner naming the
 * keyword when nothing matched. Tapping a row opens the detail screen with that row's order id.
 */
package com.dralania.fragment

import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.util.StringUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.dralania.adapter.NewPoliticsAdapter
import com.dralania.model.KXTData
import com.qmuiteam.qmui.kotlin.dip
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.utils.SpacesItemDecoration

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

import org.json.JSONObject

class PoliticsContentFragment2 : BaseFragment(), OnRefreshListener {

    /**
     * Formats both ends of the range as day-only strings.
     */
    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    /**
     * Start of the range; initView moves it back two months once, and every search reuses that
     * instant.
     */
    val calendar = Calendar.getInstance()
    var adapter: BaseQuickAdapter<KXTData, BaseViewHolder>? = null
    /**
     * Last keyword passed to search; while it is null, getData sends no Title filter.
     */
    var title: String? = null

    override fun getLayoutResID(): Int {
        return R.layout.fragment_new_politics_content2
    }

    override fun initView() {
        loadingView = findViewById(R.id.mLoadingView)
        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                .setOnRefreshListener(this)
        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)

        // The state view is created and closed at once, so the empty list shows with no loading
        // indicator before the first search.
        initStateView()
        closeStateView()
        // Query range starts two months back
        calendar.set(Calendar.MONTH, calendar[Calendar.MONTH] - 2)
        // Retry tap; it is ignored while loading, and getData itself shows the loading state
        // again.
        loadingImage.setOnClickListener {
            if (currentState != TYPE_LOADING) {
                getData()
            }
        }

        adapter = NewPoliticsAdapter(requireContext(), R.layout.item_new_politics_search)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireContext())
        view!!.findViewById<RecyclerView>(R.id.recyclerView)
                .addItemDecoration(SpacesItemDecoration(dip(12)))
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        adapter?.setOnItemClickListener { _, _, position ->
            val intent = Intent(requireContext(), PoliticsDetailActivity::class.java).apply {
                // Only the order id is passed; unlike the list fragment in the same package, no
                // type extra is sent.
                putExtra("orderid", adapter?.data?.get(position)?.orderID)
            }
            startActivity(intent)
        }
    }

    /**
     * The keyword is stored before fetching so getData adds it as Title; a later refresh repeats
     * the same keyword.
     */
    fun search(key: String) {
        this.title = key
        getData()
    }

    fun getData() {
        // Hides the banner from a previous empty result before each new request.
        view!!.findViewById<ConstraintLayout>(R.id.searchKeyLayout).visibility = View.GONE
        showStateView(TYPE_LOADING, false)
        val params = HashMap<String, Any>()
        val outTime = sdf.format(calendar.time.time)
        params["BeginTime"] = outTime
        val entTime = sdf.format(System.currentTimeMillis())
        params["EndTime"] = entTime
        title?.let { params["Title"] = it }
        DataInvokeUtil.lanmeLorApi.polityList(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<JSONObject> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: JSONObject) {
                // Callbacks that arrive after detach, dispose or removal are dropped, because the
                // view!! lookups would throw.
                if (isDetached || isDispose() || isRemoving) {
                    return
                }
                view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                // Closed before branching, so both the result list and the keyword banner show
                // without the loading overlay.
                closeStateView()
                if (t.optBoolean("state")) {
                    // Replaces all rows; if the data array is absent, the previous search's rows
                    // remain and the check below judges them.
                    t.optJSONArray("data")?.let { jsonArray ->
                        com.alibaba.fastjson.JSONObject.parseArray(jsonArray.toString(), KXTData::class.java)?.let { list ->
                            adapter?.setNewData(list)
                        }
                    }
                    if (adapter?.data.isNullOrEmpty()) {
                        // On an empty result the banner shows the key, highlighted in red, inside
                        // the quoted "related content" text; the loading state view is already
                        // closed.
                        view!!.findViewById<TextView>(R.id.text2)?.text = Html.fromHtml(StringUtils.parseSearchKwData("“${title}”相关内容", title, "#DA2625"))
                        view!!.findViewById<ConstraintLayout>(R.id.searchKeyLayout).visibility = View.VISIBLE
                    } else {
                        closeStateView()
                    }
                } else {
                    // A false state clears the old rows so the banner is not shown over stale
                    // results.
                    adapter?.setNewData(null)
                    // Builds the same highlighted banner as the empty-result case.
                    view!!.findViewById<TextView>(R.id.text2)?.text = Html.fromHtml(StringUtils.parseSearchKwData("“${title}”相关内容", title, "#DA2625"))
                    view!!.findViewById<ConstraintLayout>(R.id.searchKeyLayout).visibility = View.VISIBLE
                }
            }

            // Errors are logged, and the loading view and refresh indicator are closed.
            override fun onError(e: Throwable) {
                e.printStackTrace()
                // The stack trace is printed even after the fragment is gone; only the view
                // updates are skipped.
                if (isDetached || isDispose() || isRemoving) {
                    return
                }
                view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                // Closes the loading view without showing the banner, and leaves the previous rows
                // listed.
                closeStateView()
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A pull re-runs the last search with the same range and keyword.
        getData()
    }

}
