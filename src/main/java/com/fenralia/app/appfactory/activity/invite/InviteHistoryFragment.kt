/*
 * Shows a paged list of invitation records with a total count, plus pull-to-refresh and load-more.
 * getData asks InvitationHistoryDataInvoker for the current page using the stored user's token and
 * id. Results come back through success or fault, because the invoker is built with this fragment
 * as its callback. The shared page field drives the flow: refresh resets it to 1, load-more raises
 * it, and success uses it to decide whether to replace or append rows.
 */
package com.fenralia.app.appfactory.activity.invite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.InvitationHistoryDataInvoker
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class InviteHistoryFragment: Fragment(), DataInvokeCallBack<BaseMessageReciver>, OnRefreshListener, OnLoadMoreListener {

    var mRefreshLayout:XSmartRefreshLayout? = null
    var mRecyclerView: RecyclerView? = null
    var adapter: InviteLogAdapter? = null
    var dataInvoker:InvitationHistoryDataInvoker? = null
    /**
     * Assigned in onCreateView before the first getData call; reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var userInfo:UserInfo
    var totalCount:TextView? = null

    /**
     * 1-based. success compares it with 1, so a refresh replaces the list while any later page
     * appends to it.
     */
    var page = 1

    var mLoadingView: View? = null
    var emptyView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_invite_history, container, false)
        totalCount = root.findViewById(R.id.totalCount)
        mRefreshLayout = root.findViewById(R.id.refreshLayout)
        mRecyclerView = root.findViewById(R.id.recyclerView)
        mRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        adapter = InviteLogAdapter(requireContext())
        mRecyclerView?.adapter = adapter

        mRefreshLayout?.setOnRefreshListener(this)
        mRefreshLayout?.setOnLoadMoreListener(this)
        dataInvoker = InvitationHistoryDataInvoker(this)
        userInfo = UserInfo.getUserInfo(requireContext())

        mLoadingView = root.findViewById(R.id.mLoadingView)
        emptyView = root.findViewById(R.id.emptyView)
        getData()
        return root
    }

    private fun getData(){
        dataInvoker?.getInviteLog(userInfo.token,userInfo.userid,page)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clears any earlier no-more-data flag, so load-more works again after the list is
        // reloaded from page 1.
        mRefreshLayout?.setNoMoreData(false)
        page = 1
        getData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number rises before the request is sent, and nothing here lowers it again if
        // the request fails.
        page++
        getData()
    }

    /**
     * Parses the text as an array of JsonObject first and then converts each element to clazz. For
     * example, "[{...},{...}]" gives two items, and "[]" gives an empty list.
     */
    private fun <T> jsonToArrayList(json: String, clazz: Class<T>):ArrayList<T> {
        val type = object : TypeToken<ArrayList<JsonObject>>() {}.type
        val jsonObjList:ArrayList<JsonObject> = Gson().fromJson(json,type)
        val arrayList = ArrayList<T>()
        for (item in jsonObjList) {
            arrayList.add(Gson().fromJson(item,clazz))
        }
        return arrayList
    }

    override fun success(result: BaseMessageReciver) {
        mLoadingView?.visibility = View.GONE
        mRefreshLayout?.finishLoadMore()
        mRefreshLayout?.finishRefresh()
        // When state is false, the data handling is skipped, but the spinners are already stopped
        // and the empty-view check below still runs.
        if (result.state) {
            val data = result.orginData.optJSONObject("data")
            if (data != null) {
                totalCount?.text = data.optString("total_invitation")
                val meta = data.optJSONArray("meta")
                // If the meta array is missing, the adapter keeps its current rows unchanged.
                meta?.let {
                    (it.toString()).let {json->
                        val arrayList = jsonToArrayList(json,InviteHisMeta::class.java)
                        if (page == 1) {
                            adapter?.setData(arrayList)
                        } else {
                            adapter?.addData(arrayList)
                        }
                    }
                }

                val paging = data.optJSONObject("paging")
                if (paging != null) {
                    val lastPage = paging.optInt("lastPage", 0)
                    val currentPage = paging.optInt("currentPage", 0)
                    // For example, lastPage 3 and currentPage 3 disables load-more. If both fields
                    // are absent they default to 0, which also counts as equal.
                    if (lastPage == currentPage) {
                        mRefreshLayout?.setNoMoreData(true)
                    }
                }
            }
        }
        // The empty view follows what the adapter holds after the response, so a failed or empty
        // first load shows it.
        if (adapter!!.datas.size == 0) {
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
        }
    }

    /**
     * On failure both spinners are finished, so refresh or load-more indicators do not keep
     * showing.
     */
    override fun fault(data: Any?) {
        mLoadingView?.visibility = View.GONE
        mRefreshLayout?.finishLoadMore()
        mRefreshLayout?.finishRefresh()
        // Rows loaded earlier stay visible after a failed request; the empty view appears only
        // when nothing has been loaded.
        if (adapter!!.datas.size == 0) {
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
        }
    }

}
