/*
 * Shows a pull-to-refresh list of KXTData entries with a loading state, an empty state and a
 * keyword banner, but never fetches data itself. A pull-to-refresh or a tap on the loading image
 * calls getData on the hosting MyPoliticsActivity. setData and updateStateView are how results and
 * state changes come in. setData ends the refresh and swaps the adapter data. It shows the empty
 * state only when there is no keyword, and the banner only for a keyword search with no results.
 */
package com.dralania.fragment

import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.util.StringUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.dralania.adapter.NewPoliticsAdapter
import com.dralania.model.KXTData
import com.qmuiteam.qmui.kotlin.dip
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.utils.SpacesItemDecoration

/**
 * The fragment must be hosted by MyPoliticsActivity, because the refresh and retry handlers cast
 * activity to it and would throw ClassCastException otherwise.
 */
class MyPoliticsFragment : BaseFragment(), OnRefreshListener {

    override fun getLayoutResID(): Int {
        return R.layout.fragment_new_politics_content2
    }

    /**
     * Null until initView creates a NewPoliticsAdapter. The item click handler reads orderID from
     * this adapter's data list.
     */
    var adapter: BaseQuickAdapter<KXTData, BaseViewHolder>? = null

    override fun initView() {
        loadingView = findViewById(R.id.mLoadingView);

        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this);
        // Load-more is turned off, so the list only reacts to pull-to-refresh.
        requireView()
                .findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                .setEnableLoadMore(false);

        showStateView(TYPE_LOADING, false);

        // The guard stops a second request from starting while the loading state is already
        // showing.
        loadingImage.setOnClickListener {
            if (currentState != TYPE_LOADING) {
                showStateView(TYPE_LOADING, false);
                (activity as MyPoliticsActivity).getData()
            }
        };

        adapter = NewPoliticsAdapter(requireContext(), R.layout.item_new_politics_search);
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpacesItemDecoration(dip(12)))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // The position indexes the adapter's current data, so the detail screen gets the orderID
        // of the tapped entry as the "orderid" extra.
        adapter?.setOnItemClickListener { _, _, position ->
            startActivity(Intent(requireContext(), PoliticsDetailActivity::class.java)
                .putExtra("orderid", this.adapter?.data?.get(position)?.orderID))
        }
    }

    /**
     * Only the "loading" type hides the keyword banner, so an old keyword is not shown while a new
     * search runs. Other types leave the banner as it is.
     */
    fun updateStateView(type: String, forceDefault: Boolean) {
        if ("loading" == type) {
            requireView().findViewById<ConstraintLayout>(R.id.searchKeyLayout)?.visibility = View.GONE
        }

        showStateView(type, forceDefault)
    }

    fun setData(data: MutableList<KXTData>?, keyWord: String?) {
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        closeStateView()
        // With keyWord null and data empty, TYPE_NO_CONTENT is shown. With keyWord "tax" and data
        // empty, the state view stays closed and the banner is shown below instead.
        if (TextUtils.isEmpty(keyWord)) {
            if (data.isNullOrEmpty()) {
                showStateView(TYPE_NO_CONTENT, false)
            } else {
                closeStateView()
            }
        } else {
            closeStateView()
        };

        adapter?.setNewData(data)

        if (!TextUtils.isEmpty(keyWord)) {
            if (adapter!!.getData().isNullOrEmpty()) {
                // Passes the quoted phrase, the keyword and the colour #DA2625 to
                // StringUtils.parseSearchKwData, then renders the result as HTML.
                requireView().findViewById<TextView>(R.id.text2)?.text = Html.fromHtml(StringUtils.parseSearchKwData("“" + keyWord + "”相关内容", keyWord, "#DA2625"))
                requireView().findViewById<ConstraintLayout>(R.id.searchKeyLayout).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.searchKeyLayout).visibility = View.GONE
            }
        }
    }

    /**
     * The refresh spinner keeps running until setData calls finishRefresh.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        (activity as MyPoliticsActivity).getData()
    }

}
