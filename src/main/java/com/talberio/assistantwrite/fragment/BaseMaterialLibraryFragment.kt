/*
 * Shows a paged, pull-to-refresh list of network media materials, with delete and edit flows on
 * top of it. onCreateView first reads the fragment arguments and then calls init, which wires the
 * refresh layout, recycler view and adapter and, if asked, fetches the first page. The fragment is
 * itself the OkHttp Callback for list pages, and the shared page counter tells its onResponse
 * whether to replace or append items. Subclasses supply the item type, the list request, the
 * refresh after changes and the delete call. EditCallBack and DeleteCallBack handle edit and
 * delete replies, showing a toast on failure and calling notifyData on success.
 */
package com.talberio.assistantwrite.fragment

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.cloudist.acplibrary.ACProgressFlower

import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.adapter.MaterialLibraryAdapter
import com.talberio.assistantwrite.interfaces.EditWinSubmitListener
import com.talberio.assistantwrite.interfaces.HandleMaterialListener
import com.talberio.assistantwrite.utils.EditPopWin
import com.talberio.config.AppConfigManager
import com.talberio.repository.model.meta.PowerMeta
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zalsatia.photo.manager.bean.Media
import com.zalsatia.photo.manager.bean.NetMediaMeta

import com.google.gson.Gson
import com.zalsatia.photo.manager.bean.NetMaterialResponse

import java.io.IOException

import kotlin.TypeCastException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONObject

/**
 * Acts as the refresh and load-more listener and also as the Callback whose onResponse and
 * onFailure handle list-page results.
 */
abstract class BaseMaterialLibraryFragment : Fragment(),
    OnRefreshListener, OnLoadMoreListener, HandleMaterialListener, EditWinSubmitListener,
    Callback {
    private var dialog: Dialog? = null
    var mRootView: RelativeLayout? = null
    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * A 1-based page number that onRefresh and onLoadMore change and onResponse reads to choose
     * between replacing and appending items.
     */
    var page = 1
    public var power: PowerMeta? = null
    /**
     * Must be assigned from the arguments before init runs, because init passes it to the adapter;
     * newInstance always puts a keyword into the bundle.
     */
    protected lateinit var keyword: String
    lateinit var adapter: MaterialLibraryAdapter
    /**
     * When false, init skips the first fetch, and the list stays empty until the user refreshes or
     * a subclass calls getNetData.
     */
    var initData = true
    var editWin: EditPopWin? = null
    val perPage = 18
    /**
     * One shared instance is used for edit requests, and DeleteCallBack has no matching field.
     */
    val editCallback: EditCallBack = EditCallBack()

    /**
     * Needs mRootView to be inflated and power and keyword to be read first, since the adapter is
     * built with both; the network fetch comes last, after the adapter exists to receive results.
     */
    private fun init() {
        editWin = EditPopWin(activity, this)
        refreshLayout = (mRootView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            ?: throw TypeCastException("null cannot be cast to non-null type com.scwang.smartrefresh.layout.SmartRefreshLayout"))
        refreshLayout?.run { setRefreshHeader(ClassicsHeader(activity)) }
        refreshLayout?.run { setRefreshFooter(ClassicsFooter(activity)) }
        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setOnLoadMoreListener(this)
        (mRootView?.findViewById<RecyclerView>(R.id.recyclerView)
            ?: throw TypeCastException("null cannot be cast to non-null type androidx.recyclerview.widget.RecyclerView")).also {
            recyclerView = it
        }
        val layoutManager = LinearLayoutManager(activity)
        // Color.parseColor throws IllegalArgumentException if the configured theme color string is
        // malformed.
        val color = Color.parseColor(AppConfigManager.instance.get().theme.color)
        adapter =
            MaterialLibraryAdapter(activity, power, getType(), color, keyword, this)
        recyclerView?.run { setLayoutManager(layoutManager) }
        recyclerView?.run { setAdapter(this@BaseMaterialLibraryFragment.adapter) }
        if (initData) {
            getNetData()
        }
    }

    abstract fun getType(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 判断空初始化
        mRootView = (inflater.inflate(R.layout.material_library_fragment, null)
            ?: throw TypeCastException(
                "null cannot be cast to non-null type android.widget.RelativeLayout"
            )) as RelativeLayout

        // Reads the keys that newInstance writes; they must be read before init so that the
        // adapter gets the real power and keyword.
        arguments?.run {
            power = getParcelable("power")
            initData = getBoolean("initData")
            keyword = getString("keyword")
        }
        init()
        return mRootView
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is bumped before the request and is rolled back in onFailure when the request
        // fails, so a failed load-more retries that page on the next attempt.
        page++
        getNetData()
    }

    /**
     * Resetting to page 1 makes onResponse replace the whole list instead of appending to it.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getNetData()
    }

    /**
     * OkHttp calls this on a background thread, so the body is read there and all UI work is
     * posted to the main thread. If the body is null, nothing below runs, and the dialog and the
     * refresh indicators stay as they are.
     */
    override fun onResponse(call: Call, response: Response) {
        response.body()?.string()?.let {
            activity?.runOnUiThread(Runnable {
                dismissDialog()
                refreshLayout?.finishLoadMore()
                refreshLayout?.finishRefresh()
                // A parse exception or a null result returns early, after the indicators have
                // already stopped, and leaves the list unchanged.
                val api: NetMaterialResponse = try {
                    Gson().fromJson(
                        it,
                        NetMaterialResponse::class.java
                    ) ?: return@Runnable
                } catch (e: Exception) {
                    return@Runnable
                }
                // For example, page 1 replaces the list with setMediaList, while page 3 appends to
                // it with addMediaList.
                if (api.isState) {
                    api.data?.meta?.run {
                        if (page == 1) {
                            adapter.setMediaList(this)
                        } else {
                            adapter.addMediaList(this)
                        }
                    }
                    api.data?.paging?.run {
                        // When lastPage and currentPage are equal, say both are 4, the footer
                        // switches to its no-more-data state and stops offering load-more.
                        if (lastPage == currentPage) {
                            refreshLayout?.finishLoadMoreWithNoMoreData()
                        }
                    }
                }
            })
        }
    }

    abstract fun getNetData()

    abstract fun notifyData()

    /**
     * The progress dialog is built once on first use and reused after that; touching outside it
     * does not cancel it.
     */
    open fun showDialog() {
        if (dialog == null) {
            dialog = ACProgressFlower.Builder(activity)
                .direction(100)
                .bgAlpha(0.9f).bgColor(Color.parseColor("#ff555555"))
                .sizeRatio(0.2f).themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build()
            dialog?.setCanceledOnTouchOutside(false)
        }
        dialog?.show()
    }

    open fun dismissDialog() {
        dialog?.run { if (isShowing) dismiss() }
    }

    /**
     * position indexes adapter.metas, and the item there is cast to NetMediaMeta.
     */
    override fun onDelete(position: Int) {
        with(adapter) {
            showDeleteNotice(metas[position] as NetMediaMeta)
        }
    }

    /**
     * Shows a bottom sheet with confirm and cancel. Confirm shows the progress dialog before
     * calling the subclass's delete, and DeleteCallBack's handlers dismiss that dialog.
     */
    private fun showDeleteNotice(meta: NetMediaMeta) {
        BottomSheetDialog(activity!!).apply {
            val view = LayoutInflater.from(this@BaseMaterialLibraryFragment.activity).inflate(R.layout.dialog_delete, null)
            val tvDel = view.findViewById<TextView>(R.id.delete_delete)
            val tvCancel = view.findViewById<TextView>(R.id.delete_cancel)
            setContentView(view)
            tvDel.setOnClickListener {
                dismiss()
                showDialog()
                delete(meta)
            }
            tvCancel.setOnClickListener {
                dismiss()
            }

        }.show()
    }

    abstract fun delete(meta: NetMediaMeta)
    /**
     * Undoes the increment from onLoadMore but never drops below 1. For example, if the load-more
     * from page 2 to page 3 fails, page goes back to 2.
     */
    override fun onFailure(call: Call, e: IOException) {
        activity?.runOnUiThread(Runnable {
            if (page > 1) page--
            dismissDialog()
            refreshLayout?.finishLoadMore()
            refreshLayout?.finishRefresh()
        })
    }

    inner class EditCallBack : Callback {

        /**
         * The progress dialog is also dismissed on this failure path.
         */
        override fun onFailure(call: Call, e: IOException) {
            requireActivity().runOnUiThread {
                dismissDialog()
                onToast("修改失败,请稍后重试~")
            }
        }

        /**
         * dismissDialog is called here on the OkHttp thread, before the body is read, while
         * onFailure posts it to the main thread.
         */
        override fun onResponse(call: Call, response: Response) {
            dismissDialog()
            val body = response.body()?.string()
            try {
                // A null or non-JSON body is caught below and ignored without any message; a
                // missing state or code field is treated as a failure.
                val res = JSONObject(body)
                requireActivity().runOnUiThread {
                    if (!res.optBoolean("state")) {
                        // Code 400 and code 404 each map to their own message. Any other code,
                        // including a missing one, maps to the generic failure message, because
                        // optInt returns 0 when the field is absent.
                        val err = when (res.optInt("code")) {
                            400 -> "请求数据为空"
                            404 -> "该用户已注册~"
                            else -> "修改失败"
                        }
                        onToast(err)
                    } else {
                        notifyData()
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Handles replies to delete requests and mirrors EditCallBack, except that it reads the code
     * as a string.
     */
    inner class DeleteCallBack : Callback {

        /**
         * As with edits, a network failure dismisses the progress dialog.
         */
        override fun onFailure(call: Call, e: IOException) {
            requireActivity().runOnUiThread {
                dismissDialog()
                onToast("删除素材失败")
            }
        }

        override fun onResponse(call: Call, response: Response) {
            dismissDialog()
            // With a null body only the dialog is dismissed, and no toast is shown.
            response.body()?.string()?.let {
                try {
                    val res = JSONObject(it)
                    requireActivity().runOnUiThread {
                        if (!res.optBoolean("state")) {
                            // optString turns a numeric code such as 402 into "402", so codes
                            // match whether the JSON stores them as numbers or strings. A missing
                            // code gives an empty string and falls through to the generic message.
                            val e = when (res.optString("code")) {
                                "402" -> "暂无该素材"
                                "403" -> "无法删除"
                                "405" -> "鉴权失败"
                                else -> "数据错误"
                            }
                            onToast(e)
                        } else {
                            notifyData()
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    companion object {
        /**
         * A type equal to Media.IMAGE creates the image subclass, and every other value creates
         * the video subclass. The bundle keys must match the ones onCreateView reads.
         */
        fun newInstance(
            type: Int,
            power: PowerMeta,
            keyword: String = "",
            initData: Boolean = true
        ): BaseMaterialLibraryFragment {
            val bundle = Bundle()
            bundle.putParcelable("power", power)
            bundle.putBoolean("initData", initData)
            bundle.putString("keyword", keyword)
            val fragment: BaseMaterialLibraryFragment = if (type == Media.IMAGE) {
                MaterialLibraryImageFragment()
            } else {
                MaterialLibraryVideoFragment()
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
