/*
 * Shows a list of letter types fetched for a catalog's politics type and hands the tapped one back
 * to the caller as an activity result. onCreate wires the retry view, turns off refresh and
 * load-more, binds the adapter and starts request(). request() fills the adapter or shows a
 * "noContent" or "network" state. An item tap returns the LetterItem with RESULT_OK and finishes.
 * The companion launcher starts this screen from a Fragment with request code 20.
 */
package com.dralania.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.base.BaseAdapter
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.model.AppfacLetterResult
import com.dralania.adapter.AppfacLetterTypeAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class AppfacLetterTypeActivity : BaseBackActivity(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener<AppfacLetterResult.LetterItem> {
    /**
     * Created lazily so it exists when onCreate binds it to the RecyclerView and registers this
     * activity as its click listener.
     */
    val adapter by lazy { AppfacLetterTypeAdapter(this) }
    override fun getLayoutResID()=  R.layout.appfaclettertypeactivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingView =  Utility.findViewById(mRootView, R.id.mLoadingView);
        initStateView();
        // A tap on the loading view retries: it shows the "loading" state and runs request()
        // again.
        loadingView.setOnClickListener {
            showStateView("loading", false);
            request()
        }
        // The listener is registered, but both refresh and load-more are switched off right after
        // it.
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(this)
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.itemClickListener = this
        request();
        val catalog = intent.getParcelableExtra<ICatalogNav>(Intent.ACTION_ATTACH_DATA)
        // The title is formatted with the catalog's politics identification; without the extra,
        // null goes into the format arguments.
        title = resources.getString( R.string.choose_appfac_tytpe_title,catalog?.getPolitics_identification())
    }

    private fun request() {
        // If the extra or its politics type is missing, the request falls back to type 1.
        val catalog = intent.getParcelableExtra<ICatalogNav>(Intent.ACTION_ATTACH_DATA)
        (DataInvokeUtil.getLanmeLorApi().getPoliticsType(catalog?.getPolitics_type()?: 1)
            .compose(RxUtils.schedulersTransformer())
            .compose(TransUtils.fastJSonTransform(AppfacLetterResult::class.java)))
            .subscribe({
                // Both callbacks return at once when isFinish is set, leaving the views untouched.
                if (isFinish) return@subscribe
                closeStateView()
                // Only a non-empty meta list fills the adapter; null data, null meta or an empty
                // list all lead to the "noContent" state.
                if (it.data?.meta != null && it.data?.meta?.isNotEmpty() == true) {
                    // Items are appended to the existing list, not swapped in.
                    adapter.listData?.addAll(it.data?.meta!!)
                    adapter.notifyDataSetChanged()
                } else {
                    showStateView("noContent", false)
                }

            }, {
                // Any error the chain emits closes the loading state and shows the "network"
                // state.
                if (isFinish) return@subscribe
                closeStateView()
                showStateView("network", false)
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun onItemClick(
        clickView: View,
        position: Int,
        data: AppfacLetterResult.LetterItem?,
        adapter: BaseAdapter<AppfacLetterResult.LetterItem>
    ) {
        // A null item is ignored, and the screen stays open.
        if(null != data){
            val intent = Intent()
            // The chosen item goes back under ACTION_ATTACH_DATA, the same key that carried the
            // catalog in.
            intent.putExtra(Intent.ACTION_ATTACH_DATA,data)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * The result comes back to the given fragment's onActivityResult, which must match request
         * code 20 and read the LetterItem from ACTION_ATTACH_DATA.
         */
        fun startActivity(
            context: Fragment,
            navigate: ICatalogNav,
            callBack: (AppfacLetterResult.LetterItem) -> Unit
        ) {
            val intent = Intent(context.requireContext(), AppfacLetterTypeActivity::class.java)
            intent.putExtra(Intent.ACTION_ATTACH_DATA, navigate)
            context.startActivityForResult(intent, 20)
        }
    }
}
