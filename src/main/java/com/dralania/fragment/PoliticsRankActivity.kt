/*
 * Shows a paged ranking list fetched from PoliticsApi and opens PoliticsRankDetailActivity for a
 * tapped row. pageNum is the shared state: onRefresh resets it to 1, onLoadMore raises it, and
 * both then call getData. Its callback replaces the adapter data on page 1 and appends it on later
 * pages. The refresh layout's spinners are stopped in both callbacks, and a failed request steps
 * pageNum back.
 */
package com.dralania.fragment

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.jaeger.library.StatusBarUtil
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.api.PoliticsApi
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.PoliticsRankBean
import com.dralania.adapter.PoliticsRankAdapter
import com.qmuiteam.qmui.kotlin.dip
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_politics_rank.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 问政排行列表页面
 */
public class PoliticsRankActivity :BaseBackActivity(), OnRefreshLoadMoreListener {
    /**
     * Page to request next; 1 means the result replaces the list rather than extending it.
     */
    var pageNum = 1
    val pageSize = 20

    /**
     * Built on first access, which is the bindToRecyclerView call in setAdapter.
     */
    val mAdapter: PoliticsRankAdapter by lazy {
        PoliticsRankAdapter(R.layout.item_politics_rank)
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_politics_rank
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The title bar is made tall enough to sit under the transparent status bar: for example,
        // a 72 px status bar at density 3 gives 72 + 132 = 204 px.
        titleLayout.layoutParams.height =
            StatusBarUtil.getStatusBarHeight(this) + dip(44)
        // Assigning the same params back makes the view pick up the changed height.
        titleLayout.layoutParams = titleLayout.layoutParams

        backView.setOnClickListener {
            finish()
        }

        setAdapter()

        // Registered after setAdapter, so this listener replaces the empty one set there; the
        // tapped row's bean is passed under the key that PoliticsRankDetailActivity reads.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            var intent = Intent(this, PoliticsRankDetailActivity::class.java)
            intent.putExtra("ContentDTO", mAdapter.data[position])
            this.startActivity(intent)
        }

        getData()
    }


    override fun refreshStatusBarColor() {
        StatusBarUtil.setDarkMode(this)
        StatusBarUtil.setTransparentForWindow(this);
    }

    private fun setAdapter() {
        recycler_rank.layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(recycler_rank)
        mAdapter.setOnItemClickListener { adapter, view, position ->

        }
        refresh_layout.setOnRefreshLoadMoreListener(this)
    }

    private fun getData() {
        val map: HashMap<String, Any> = HashMap()
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize

        PoliticsApi.getSpiderCmsApi(this@PoliticsRankActivity)
            .getPoliticsRankList(map)
            .enqueue(object : Callback<PoliticsRankBean> {
                override fun onResponse(
                    call: Call<PoliticsRankBean>, response: Response<PoliticsRankBean>
                ) {

                    // Both spinners are stopped whichever gesture started the request, since the
                    // same callback serves refresh and load more.
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMore()
                    if (response.isSuccessful) {
                        // An empty page leaves the list as it is, so the rows already loaded stay
                        // shown.
                        if (response.body()!!.data.content.isNotEmpty()) {
                            if (pageNum == 1) {
                                mAdapter.setNewData(response.body()!!.data.content)
                            } else {
                                mAdapter.addData(response.body()!!.data.content)
                            }
                        }
                    }
                }

                // On failure pageNum goes back by one, so the next load more asks for the same page.
                override fun onFailure(call: Call<PoliticsRankBean>, t: Throwable) {
                    if (pageNum > 1) {
                        pageNum -= 1
                    }

                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMore()
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        getData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNum += 1
        getData()
    }

    override fun getBarTextColorIsDefault(): Boolean = false
    override fun getFitSystemWindow(): Boolean = false
    override fun getStatusBarColor(): Int = 0
    override fun showTitleBar(): Boolean = false

}
