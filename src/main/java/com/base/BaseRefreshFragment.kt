/*
 * Base list fragment that joins a pull-to-refresh layout, a RecyclerView and a presenter, adapter
 * and layout manager supplied by the subclass. initView gets the presenter first, looks up the
 * views from the shared layout, and routes pull-down to refresh and pull-up to loadMore. It ends
 * in the loading state. Tapping the loading image retries with refresh unless loading is already
 * shown.
 */
package com.base

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.fragment.INaviateState
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.scwang.smartrefresh.layout.SmartRefreshLayout

abstract class BaseRefreshFragment<P : BaseRefreshContract.BaseRefreshPresenter, D, I> :
    HqyNavFragment(),
    BaseRefreshContract.BaseRefreshView<D>, INaviateState {
    protected var smartRefreshLayout: SmartRefreshLayout? = null
    protected var recyclerView: RecyclerView? = null
    protected var baseAdapter: BaseAdapter<I>? = null
    protected var p: P? = null
    /**
     * Set by choosed and cleared by unChosoed.
     */
    protected var choesd = false;
    override fun initView() {
        // The listeners below use safe calls, so with a null presenter, refresh and load-more do
        // nothing.
        p = getPresenter();
        // Every id looked up here must exist in fragment_base_refresh, returned by getLayoutResID.
        loadingView = findViewById<View>(R.id.loadingLayout)
        initStateView()
        smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.ptrLayout)
        smartRefreshLayout?.setEnableRefresh(true)
        smartRefreshLayout?.setEnableLoadMore(true)
        smartRefreshLayout?.setOnRefreshListener { p?.refresh() }
        smartRefreshLayout?.setOnLoadMoreListener { p?.loadMore() }

        recyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        baseAdapter = getAdapter()
        recyclerView?.adapter = baseAdapter
        recyclerView?.layoutManager = getLayoutManager()
        loadingImage?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Prevents a second refresh request while loading is already shown.
                if (currentState != TYPE_LOADING) {
                    showStateView(TYPE_LOADING, false)
                    p?.refresh()
                }
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        // Only shows the loading view; this method requests no refresh itself.
        showStateView(TYPE_LOADING, false)
    }

    override fun choosed() {
        choesd = true;
    }

    override fun unChosoed() {
        choesd = false;
    }

    abstract fun getPresenter(): P?
    abstract fun getAdapter(): BaseAdapter<I>?
    abstract fun getLayoutManager(): RecyclerView.LayoutManager

    override fun getLayoutResID(): Int {
        return R.layout.fragment_base_refresh
    }

}
