/*
 * Shows a paged list of score log entries inside a pull-to-refresh layout. onCreateView wires the
 * refresh layout and the list, then loads page 1. Refresh and load-more both go through getData,
 * which requests page `page` with 10 items per page. Each callback hides the loading view and ends
 * both refresh and load-more animations. A successful reply replaces or appends rows, while a
 * failed later page rolls the shared counter back so the next load-more asks for that page again.
 */
package com.nortanix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.nortanix.mod.ScoreLogMeta

import java.util.ArrayList

class ScoreLogFragment : Fragment(), OnRefreshListener, OnLoadMoreListener {

    var mLoadingView: View? = null
    var mRefreshLayout: XSmartRefreshLayout? = null
    var adapter: ScoreLogAdapter? = null
    /**
     * One-based page counter. onLoadMore increments it before calling getData, so the callback
     * reads the page that was just requested.
     */
    var page = 1

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clears the no-more-data flag so load-more works again after an earlier fetch reached the
        // last page.
        mRefreshLayout?.setNoMoreData(false)
        page = 1
        getData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        getData()
    }

    fun refresh() {
        mRefreshLayout?.setNoMoreData(false)
        page = 1
        getData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_score_log, container, false)
        mLoadingView = view.findViewById(R.id.mLoadingView)
        mRefreshLayout = view.findViewById(R.id.mRefreshLayout)
        mRefreshLayout?.setOnRefreshListener(this)
        mRefreshLayout?.setOnLoadMoreListener(this)
        view.findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The adapter is kept both on the RecyclerView and in the fragment field, because
            // getData's callbacks push rows through the field.
            adapter = ScoreLogAdapter(requireContext()).apply {
                this@ScoreLogFragment.adapter = this
            }
        }
        getData()
        return view
    }

    // Parses a JSON array into a list of [clazz] objects, one element at a time.
    private fun <T> jsonToArrayList(json: String, clazz: Class<T>): ArrayList<T> {
        // Parses to JsonObject elements first and converts each one with clazz. A TypeToken built
        // on T would lose T at runtime through erasure.
        val type = object : TypeToken<ArrayList<JsonObject>>() {}.type
        val array = Gson().fromJson<ArrayList<JsonObject>>(json, type)
        val result = arrayListOf<T>()
        array.forEach {
            result.add(Gson().fromJson(it, clazz))
        }
        return result
    }

    fun getData() {
        val userInfo = UserInfo.getUserInfo(requireContext())
        DataInvokeUtil.integralList(
            userInfo.token, userInfo.userid, "2", page, 10,
            object : LoadNetworkBack<BaseMessageReciver> {
                override fun Success(result: BaseMessageReciver) {
                    mLoadingView?.visibility = View.GONE
                    mRefreshLayout?.finishRefresh()
                    mRefreshLayout?.finishLoadMore()
                    if (result.state) {
                        val data = result.orginData.optJSONObject("data")
                        if (data != null) {
                            val meta = data.optJSONArray("meta")
                            if (meta != null) {
                                val array = jsonToArrayList(
                                    meta.toString(),
                                    ScoreLogMeta::class.java
                                )
                                // A refresh resets page to 1, so its rows replace the old list.
                                // Any later page appends to it.
                                if (page == 1) {
                                    adapter?.setData(array)
                                } else {
                                    adapter?.addData(array)
                                }
                            }
                            val paging = data.optJSONObject("paging")
                            if (paging != null) {
                                // For example, lastPage 3 and currentPage 3 stops further
                                // load-more. If both keys are missing, both default to 0 and
                                // load-more stops as well.
                                if (paging.optInt("lastPage", 0) == paging.optInt("currentPage", 0)) {
                                    mRefreshLayout?.setNoMoreData(true)
                                }
                            }
                        }
                    } else if (page > 1) {
                        // For example, a load-more moves page from 2 to 3 and the server rejects
                        // it. The counter goes back to 2, so the next load-more requests 3 again.
                        // Page 1 never drops below 1.
                        page--
                    }
                }

                // Failure and otherData end the same way as a rejected result: they stop the
                // spinners and roll back a later page.
                override fun Failure(o: Any?) {
                    mLoadingView?.visibility = View.GONE
                    mRefreshLayout?.finishRefresh()
                    mRefreshLayout?.finishLoadMore()
                    if (page > 1) page--
                }

                override fun otherData(s: String?) {
                    mLoadingView?.visibility = View.GONE
                    mRefreshLayout?.finishRefresh()
                    mRefreshLayout?.finishLoadMore()
                    if (page > 1) page--
                }
            },
            BaseMessageReciver()
        )
    }
}
