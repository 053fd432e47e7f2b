/*
 * Shows a paged list of organisation messages with pull-to-refresh, load-more and an agree action
 * on each row. Loading starts in initView: autoRefresh calls onRefresh, which calls request, and
 * the view model's list result comes back through orgMsgListObserver to updateData, which fills
 * the adapter. The page counter is shared by onRefresh, onLoadMore and updateData. An agree click
 * remembers its row in currentOrgMsgListItem until orgApplyObserver reports the outcome. An item
 * sent back from the detail screen replaces the matching row.
 */
package com.torvarex.project.yunfu.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.yunfu.activity.JoinOrgMsgDetailActivity
import com.torvarex.project.yunfu.adapter.OrgMsgListAdapter
import com.torvarex.project.yunfu.model.EmptyOrgResult
import com.torvarex.project.yunfu.model.OrgMsgListItem
import com.torvarex.project.yunfu.model.OrgMsgListResult
import com.torvarex.project.yunfu.net.MemberViewModel
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class YunFuOrgMsgListFragment : HqyNavFragment(), OnRefreshLoadMoreListener {
    companion object {
        const val perPage = 15

        /**
         * The list type is stored under the EXTRA_MIME_TYPES key, and initView reads it back with
         * the same key, falling back to 2 when it is absent.
         */
        fun instance(dataType: Int): Fragment {
            val fragment = YunFuOrgMsgListFragment()
            val bundle = Bundle()
            bundle.putInt(Intent.EXTRA_MIME_TYPES, dataType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Scoped to this fragment, and both observers in initView are registered on this one instance.
     */
    val viewModel: MemberViewModel by lazy {
        ViewModelProviders.of(this).get(MemberViewModel::class.java)
    }

    val adapter: OrgMsgListAdapter by lazy {
        OrgMsgListAdapter(requireActivity())
    }


    var page = 1
    var dataType = 2
    /**
     * Set on each agree click and read when the reply arrives, so a second click before the first
     * reply means the reply updates the later row.
     */
    var currentOrgMsgListItem: OrgMsgListItem? = null
    override fun getLayoutResID(): Int {
        return R.layout.yunfu_fragment_orgmsg_list
    }

    override fun initView() {
        loadingView = Utility.findViewById(mRootView, R.id.mLoadingView)
        initStateView()
        viewModel.orgMsgListObserver.observe(this, Observer<OrgMsgListResult> {
            updateData(it)
        })
        // Read before autoRefresh below, because updateData stamps every loaded item with
        // dataType.
        dataType = fragmentArguments.getInt(Intent.EXTRA_MIME_TYPES, 2)
        view!!.findViewById<XSmartRefreshLayout>(R.id.refresh).setOnRefreshLoadMoreListener(this)
        // Starts the first load: onRefresh resets page to 1 and requests it.
        view!!.findViewById<XSmartRefreshLayout>(R.id.refresh).autoRefresh()

        view!!.findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        adapter.setItemClickListener { index, _, _ ->
            JoinOrgMsgDetailActivity.startActivity(
                    requireActivity(), adapter.getItem<Any>(index) as OrgMsgListItem
            )
        }

        adapter.setAgreeClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Acts only when the clicked view carries its row's item as a tag.
                if (v?.getTag(R.id.recyclerItemData) != null) {
                    currentOrgMsgListItem = v.getTag(R.id.recyclerItemData) as OrgMsgListItem
                    viewModel.operationOrgApply(
                            UserInfo.getUserInfo(requireContext()).userid, "1", currentOrgMsgListItem!!.id.toString()
                    )
                }
            }
        })

        viewModel.orgApplyObserver.observe(this, Observer<EmptyOrgResult> {
            // On success the remembered row is changed in place to userStatus "1" and the list is
            // redrawn; the list is not reloaded.
            if (it.state) {
                currentOrgMsgListItem?.let { orgMsgListItem ->
                    orgMsgListItem.userStatus = "1"
                }
                adapter.notifyDataSetChanged()
            } else {
                ToastUtil.show(requireContext(), "操作失败")
            }
        })
    }

    /**
     * Every entry whose id equals the returned item's id is replaced by that item and marked as
     * read, then the whole list is redrawn.
     */
    fun joinMsgResult(result: OrgMsgListItem?) {
        for ((index1, datum) in adapter.data.withIndex()) {
            if ((datum as OrgMsgListItem).id == result?.id) {
                adapter.data[index1] = result
                adapter.data[index1].waitRead = false
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list changes only for an OK result that carries an item.
        if (resultCode == Activity.RESULT_OK) {
            //根据从详情页面获取的数据决定是否要刷新
            if (data?.getParcelableExtra<OrgMsgListItem>(Intent.ACTION_ATTACH_DATA) != null) {
                val itemData = data.getParcelableExtra<OrgMsgListItem>(Intent.ACTION_ATTACH_DATA)
                joinMsgResult(itemData)
            }
        }
    }

    private fun updateData(data: OrgMsgListResult) {
        closeStateView()
        view!!.findViewById<XSmartRefreshLayout>(R.id.refresh).finishRefresh()
        view!!.findViewById<XSmartRefreshLayout>(R.id.refresh).finishLoadMore()
        // Load-more is switched off whenever the result reports no further pages, even when the
        // request failed.
        view!!.findViewById<XSmartRefreshLayout>(R.id.refresh).setNoMoreData(!data.haveMore())

        // Only a successful, non-empty page changes the list: page 1 clears and refills it, and
        // later pages are appended, so 15 rows plus a second page of 15 gives 30.
        if (data.state && data.data?.meta != null && data.data.meta.isNotEmpty()) {
            if (page == 1) {
                adapter.data.clear()
            }

            for (item in data.data.meta) {
                item.msgType = dataType
            }
            adapter.data.addAll(data.data.meta)
            adapter.notifyDataSetChanged()
        } else {
            // A successful but empty later page keeps the counter where it is.
            if (!data.state && page > 1) {
                page--
            }
            // The empty-state view is shown only when nothing is displayed, so a failed later page
            // keeps the rows already loaded.
            if (adapter.data.size == 0) {
                showStateView("noContent", false)
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // page advances before the request; if that request returns a failed state, updateData
        // steps it back so the next load-more retries the same page.
        page++
        request()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        request()
    }

    /**
     * Sends the current page number with perPage, so after two load-mores this asks for page 3 at
     * 15 per page.
     */
    private fun request() {
        viewModel.getOrgMsgList(
                UserInfo.getUserInfo(requireActivity()).userid, page, perPage
        )
    }

}
