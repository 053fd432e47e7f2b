/*
 * Shows the signed-in user's own posts as a paged list with pull-to-refresh and load-more, opens a
 * post's detail page on tap, and in edit mode lets the user select posts to delete in a batch or
 * delete all of them. initView wires the views and triggers the first onRefresh; loadData posts a
 * JSON page request through Retrofit, and updateListUI either resets the list for page 1 or
 * appends to it, keeping mDataList and the adapter in step. Shared state is pageIndex, isAllEdit
 * and the selection held by the adapter and mSeletedList. showListSelectView toggles edit mode
 * from outside, and haveSelected is the adapter's callback that updates the delete count. Delete
 * calls run through an Rx chain and, on success, either empty the whole list or remove the
 * selected items locally without reloading.
 */
package com.fenralia.app.appfactory.fragment.home

import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.adaptor.MyOpusCircleAdapter
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.quanzi.DongTaiDetailActivity
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.DongTaiBean
import com.fenralia.app.reslib.model.MyOpusDeleteAllResult
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.fenralia.appcloud.project.gxapp.view.widget.CommonDialog
import com.alveto.appfactnet.PostJsonBody
import com.utils.ClickUtils

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyOpusCircleFragment : HqyNavFragment(),MyOpusCircleAdapter.SelectedListener {

    /**
     * Lazy so requireActivity is only called once the fragment is attached; the fragment passes
     * itself as the SelectedListener, so selection changes arrive in haveSelected.
     */
    private val mAdapter: MyOpusCircleAdapter by lazy { MyOpusCircleAdapter(requireActivity(), ArrayList(), this) }

    /**
     * Edit-mode flag, copied into each record's isLocalEdit as pages load so that appended items
     * match the current mode.
     */
    var isAllEdit = false

    override fun getLayoutResID(): Int {
        return R.layout.fragment_my_opus_circle
    }

    /**
     * Accumulated records of all loaded pages; cleared when page 1 loads and handed to the adapter
     * with setNewData after every page.
     */
    private var mDataList: MutableList<DongTaiBean> = mutableListOf()
    /**
     * 1-based page number sent as pageNumber; onLoadMore increments it before the request and
     * onFailure rolls it back, so a failed load of page 3 leaves it at 2 and the next load-more
     * retries page 3.
     */
    private var pageIndex = 1
    private var PAGE_SIZE = 20
    /**
     * Comma-joined ids of the selected posts built in checkDeleteData, e.g. ids 7, 9 and 12 give
     * "7,9,12".
     */
    private var ids = ""

    val catalogItem = CatalogItem()

    override fun initView() {
        loadingView = requireView().findViewById(R.id.mLoadingView)
        initStateView()

        requireView().findViewById<TextView>(R.id.delete_all).setIncludeFontPadding(false)
        requireView().findViewById<TextView>(R.id.delete).setIncludeFontPadding(false)

        // Retries only when not already loading, so repeated taps do not start a second request
        // while one is in flight.
        loadingView.setOnClickListener {
            if (TYPE_LOADING != currentState) {
                onRefresh()
                showStateView(TYPE_LOADING, false)
            }
        }

        requireView().findViewById<ImageView>(R.id.empty).setOnClickListener {
            onRefresh()
            showStateView(TYPE_LOADING, false)
        }

        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { onRefresh() }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { onLoadMore() }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        requireView().findViewById<TextView>(R.id.delete_all).setOnClickListener {
            ClickUtils.delayClickable(it)
            // The confirm dialog appears only when the list has at least one item; confirming
            // calls deleteAllDongTai.
            if (mAdapter.data != null && mAdapter.data.size > 0){
                CommonDialog.Builder().builder(requireContext())
                    .setTitle("")
                    .setMsg("确认删除所有我拍吗?")
                    .setLeftButton(getString(R.string.quxiao))
                    .setRightButton("清空") { dialog, i -> deleteAllDongTai() }
                    .create().show()
            }else{
                context?.toast("你没有发布的动态，无法清空删除！")
            }

        }

        requireView().findViewById<TextView>(R.id.delete).setOnClickListener {
            ClickUtils.delayClickable(it)
            checkDeleteData()
        }

        // Whole-row taps and taps on the content, image grid, video or play icon all go through
        // startDongTaiDetail, which decides between toggling the checkbox and opening the detail
        // page.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)
            startDongTaiDetail(position)
        }

        mAdapter?.setOnItemChildClickListener { _, view, position ->
            ClickUtils.delayClickable(view)
            when (view.id) {
                R.id.tv_content, R.id.recyclerview_image, R.id.dongtai_videoview, R.id.iv_play -> startDongTaiDetail(position)
            }
        }
        // The first page is requested as soon as the views are wired.
        onRefresh()
    }

    private fun startDongTaiDetail(position: Int) {
        // In edit mode a tap toggles the item's checkbox instead of opening the detail page
        var isClickCheckBox = false
        // The holder is looked up by adapter position; if none is found the tap falls through to
        // opening the detail page.
        val holder = requireView().findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(position)
        if (holder is BaseViewHolder) {
            val cb = holder.getView<CheckBox>(R.id.cb)
            // Edit mode is detected here from the checkbox's visibility, not from isAllEdit.
            if (cb.visibility == View.VISIBLE) {
                cb.isChecked = !cb.isChecked
                isClickCheckBox = true
            }
        }
        if (!isClickCheckBox && mAdapter?.getItem(position) != null) {
            val intent = Intent()
            intent.setClass(requireContext(), DongTaiDetailActivity::class.java)
            // The clicked bean is passed as a Parcelable together with the current author id,
            // while fromType 8 and isShowMore false are fixed values.
            intent.putExtra("tieZiBean", mAdapter.data[position] as Parcelable)
            intent.putExtra("fromType", 8)
            intent.putExtra("authorId", requireContext().let { UserInfo.getUserInfo(it).spider_userid ?: "" })
            intent.putExtra("isShowMore",false)
            startActivity(intent)
        }
    }

    fun onRefresh() {
        // Hides the empty placeholder and restarts at page 1; the existing items are cleared only
        // once page 1 arrives, in updateListUI.
        requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
        pageIndex = 1
        loadData()
    }

    fun onLoadMore() {
        // Incremented before the request; onFailure decrements it again if this page fails.
        pageIndex++
        loadData()
    }

    private fun loadData() {

        // Without a login and a non-empty spider_userid, no request is made and the noContent
        // state is shown instead.
        if (requireContext().let { UserInfo.getUserInfo(it).isLogin && !TextUtils.isEmpty(UserInfo.getUserInfo(it).spider_userid) }) {
            val json = JSONObject()
            try {
                val userInfo = requireContext().let { UserInfo.getUserInfo(it) }
                json.put("userId", userInfo.userid)
                json.put("authorId", userInfo.spider_userid)
                json.put("cmsAppId", DataInvokeUtil.Cms_App_Id)
                json.put("orderField", "addDate")
                json.put("orderDirection", "desc")
                json.put("pageNumber", pageIndex)
                json.put("pageSize", PAGE_SIZE)
                // statusList is always sent with the fixed values 1 through 5.
                val array = JSONArray("[]")
                array.put(1)
                array.put(2)
                array.put(3)
                array.put(4)
                array.put(5)
                json.put("statusList", array)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // If a put above threw, the fields added before the exception are still sent in the
            // body.
            val jsonObject = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString())

            SpiderCmsApi.getSpiderCmsApi(requireContext()).getAuthorDongTaiList(jsonObject, getString(R.string.tenantid)).enqueue(object : Callback<BaseDataListBean<DongTaiBean>> {
                override fun onResponse(call: Call<BaseDataListBean<DongTaiBean>>, response: Response<BaseDataListBean<DongTaiBean>>) {
                    // Results are dropped when the activity is finishing or the view is gone,
                    // because updateListUI calls requireView.
                    if (activity != null && !activity!!.isFinishing && view != null) {
                        val bean: BaseDataListBean<DongTaiBean>? = response.body()
                        updateListUI(bean)
                    }

                }

                override fun onFailure(call: Call<BaseDataListBean<DongTaiBean>>, t: Throwable) {
                    if (activity != null && !activity!!.isFinishing && view != null) {
                        // On a failed first page with items already shown, the old list stays and
                        // the state view is closed; with no items, the network error state is
                        // shown.
                        if (pageIndex == 1) {
                            requireView().findViewById<com.fenralia.app.view.XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                            if (mAdapter.data != null && !(mAdapter.data?.size == 0)) {
                                if (mAdapter.data != null && mAdapter.data?.isNullOrEmpty() != true) {
                                    closeStateView()
                                } else {
                                    requireView().findViewById<ImageView>(R.id.empty).visibility = View.VISIBLE
                                    requireView().findViewById<com.fenralia.app.view.XSmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
                                    showStateView("noContent", false)
                                }
                            } else {
                                showStateView("network", false)
                                t.printStackTrace()
                            }

                        } else {
                            // A failed load-more stops the footer animation and restores pageIndex
                            // so the same page is requested next time.
                            requireView().findViewById<com.fenralia.app.view.XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                            if (pageIndex > 1) {
                                pageIndex--
                            }
                        }
                    }

                }
            })
        } else {
            showStateView("noContent", false)
        }
    }

    /**
     * Page 1 clears the selection, delete counter, adapter and mDataList before appending, while
     * later pages only stop the footer. A null bean or null data adds nothing and leaves
     * hasNextPage false, which is how clearAllDongTai empties the list.
     */
    fun updateListUI(bean: BaseDataListBean<DongTaiBean>?) {
        if (pageIndex == 1) {
            requireView().findViewById<com.fenralia.app.view.XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<TextView>(R.id.delete).text = String.format(getString(R.string.delete_num), 0)
            mAdapter.selectData?.clear()
            mAdapter.data.clear()
            mDataList.clear()
            mAdapter.notifyDataSetChanged()
        } else {
            requireView().findViewById<com.fenralia.app.view.XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
        var hasNextPage = false
        val data = bean?.data
        if (data != null) {
            hasNextPage = data.isHasNextPage
            val pageRecords = data.pageRecords
            if (pageRecords != null) {
                for (record in pageRecords) {
                    record.isLocalEdit = isAllEdit
                    mDataList.add(record)
                }
            }
        }
        // mDataList holds every loaded page, so the adapter receives the whole accumulated list
        // each time, not just the new page.
        mAdapter.setNewData(mDataList)
        requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
        requireView().findViewById<com.fenralia.app.view.XSmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
        closeStateView()
        // An empty result swaps the list for the empty placeholder, which can be tapped to
        // refresh.
        if (mAdapter.itemCount == 0) {
            requireView().findViewById<ImageView>(R.id.empty).visibility = View.VISIBLE
            requireView().findViewById<com.fenralia.app.view.XSmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
        }
        // hasNextPage false marks no more data so the footer stops requesting pages; true
        // re-enables load-more after a refresh has marked the end.
        if (hasNextPage) {
            requireView().findViewById<com.fenralia.app.view.XSmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
            requireView().findViewById<com.fenralia.app.view.XSmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
        } else {
            requireView().findViewById<com.fenralia.app.view.XSmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
            requireView().findViewById<com.fenralia.app.view.XSmartRefreshLayout>(R.id.refreshLayout).setEnableFooterFollowWhenNoMoreData(true)
        }
    }

    /**
     * Posts chosen for batch deletion, kept until the server confirms so that clearBatchDongTai
     * can remove exactly these from the adapter.
     */
    var mSeletedList = mutableListOf<DongTaiBean>()

    private fun checkDeleteData() {
        // The selection is read from each bean's isLocalSelected flag, not from the adapter's
        // checkedList used by haveSelected.
        val list = (mAdapter.data as List<DongTaiBean>).filter { it.isLocalSelected }.toMutableList()
        mSeletedList.clear()
        mSeletedList.addAll(list)

        if (list.size > 0) {
            val sb = StringBuilder()
            list.forEachIndexed { index, bean ->
                sb.append(bean.id)
                if (index < list.size - 1) {
                    sb.append(",")
                }
            }
            ids = sb.toString()
            // The dialog shows list.size as the count; confirming sends ids to deleteBatchDongTai.
            CommonDialog.Builder().builder(requireContext())
                    .setTitle("")
                    .setMsg("确认删除${list.size}条我拍吗?")
                    .setLeftButton(getString(R.string.quxiao))
                    .setRightButton("删除") { dialog, i -> deleteBatchDongTai(ids) }
                    .create().show()
        } else {
            context?.toast("请选择需要删除的我拍")
        }

    }

    /**
     * Called from outside to enter or leave edit mode: shows or hides the delete bar, flags every
     * loaded record and redraws so rows show or hide their checkbox, then refreshes the counter.
     */
    fun showListSelectView(isEdit: Boolean) {

        isAllEdit = isEdit
        requireView().findViewById<ConstraintLayout>(R.id.delete_layout).visibility = if (isEdit) View.VISIBLE else View.GONE
        if (!mDataList.isNullOrEmpty()) {
            mDataList.forEach {
                it.isLocalEdit = isEdit
            }
        }
        mAdapter.notifyDataSetChanged()
        haveSelected(mAdapter.checkedList)
    }

    /**
     * Adapter callback with the current checked positions; a null list counts as 0 in the delete
     * button label.
     */
    override fun haveSelected(arrayList: ArrayList<Int>?) {
        requireView().findViewById<TextView>(R.id.delete).text = String.format(getString(R.string.delete_num), arrayList?.size ?: 0)
    }

    /**
     * Sends only the author id; a response with isState true empties the list locally without
     * refetching, and any other result or an error shows a failure toast.
     */
    fun deleteAllDongTai() {
        val userInfo: UserInfo = requireContext().let { UserInfo.getUserInfo(it) }
        val json = JSONObject()
        json.put("author_id", userInfo.spider_userid ?: "")
        DataInvokeUtil.getLanmeLorApi().deleteAllDongTai(PostJsonBody(json.toString()))
                .compose(TransUtils.fastJSonTransform(MyOpusDeleteAllResult::class.java))
                .compose(RxUtils.schedulersTransformer())
                .subscribe({
                    // The activity is checked before touching context, since the response can
                    // arrive after the screen is closed.
                    if (activity != null && !requireActivity().isFinishing) {
                        if (it != null && it.isState) {
                            clearAllDongTai()
                            context?.toast("删除成功")
                        } else {
                            context?.toast("删除失败")
                        }
                    }
                }, {
                    if (activity != null && !requireActivity().isFinishing) {
                        context?.toast("删除失败")
                    }
                })
    }

    /**
     * Resetting pageIndex to 1 makes updateListUI(null) take the clearing branch, so the list,
     * selection and counter are emptied and the empty placeholder is shown.
     */
    fun clearAllDongTai() {
        pageIndex = 1
        updateListUI(null)
    }

    /**
     * Removes the confirmed items from the adapter data and clears both selection lists; pageIndex
     * is left unchanged.
     */
    fun clearBatchDongTai() {
        mAdapter.data?.removeAll(mSeletedList)
        mSeletedList.clear()
        mAdapter.checkedList?.clear()
        mAdapter.notifyDataSetChanged()
        // An empty adapter after removal shows the noContent state rather than the empty
        // placeholder used by updateListUI.
        if (mAdapter.data != null && mAdapter.data?.isNullOrEmpty() != true && !(mAdapter.data?.size == 0)) {
            closeStateView()
        } else {
            showStateView("noContent", false)
        }
    }

    /**
     * Posts the author id with the comma-joined ids; on a confirmed success only the selected
     * items are removed locally and the rest of the list stays.
     */
    fun deleteBatchDongTai(ids: String) {
        val userInfo: UserInfo = requireContext().let { UserInfo.getUserInfo(it) }
        val json = JSONObject()
        json.put("author_id", userInfo.spider_userid ?: "")
        json.put("ids", ids)
        DataInvokeUtil.getLanmeLorApi().deleteBatchDongTai(PostJsonBody(json.toString()))
                .compose(TransUtils.fastJSonTransform(MyOpusDeleteAllResult::class.java))
                .compose(RxUtils.schedulersTransformer())
                .subscribe({
                    if (activity != null && !requireActivity().isFinishing) {
                        if (it != null && it.isState) {
                            clearBatchDongTai()
                            context?.toast("删除成功")
                        } else {
                            context?.toast("删除失败")
                        }
                    }
                }, {
                    // Errors from the request or from parsing the result end here and only show
                    // the failure toast, leaving the list and selection as they were.
                    if (activity != null && !requireActivity().isFinishing) {
                        context?.toast("删除失败")
                    }
                })
    }
    
}
