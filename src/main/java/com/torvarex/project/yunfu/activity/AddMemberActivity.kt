/*
 * Pages through members with MemberViewModel, lets the user pick some, and adds the picked ids to
 * the organization whose id comes in the intent. Refresh and load-more set the page and call
 * requestData, and onChanged fills the adapter and picks the loading, network or empty view.
 * Tapping an unselected row starts a server check first: lock and currentId hold the tap until the
 * canJoinOrg observer adds the id or shows a toast. The title-bar button sends the chosen ids
 * joined by commas, and isAdding blocks repeat sends until the add result arrives.
 */
package com.torvarex.project.yunfu.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.torvarex.project.yunfu.adapter.AddMemberListAdapter
import com.torvarex.project.yunfu.model.QueryMemberListResult
import com.torvarex.project.yunfu.net.MemberViewModel
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.yunfu_activity_addmember.*

class AddMemberActivity : YunfuBaseBackActivity(), OnRefreshLoadMoreListener, Observer<QueryMemberListResult?> {

    companion object {

        @JvmField
        var REQUSETCODE = 100

    }

    val memberListAdapter by lazy {
        AddMemberListAdapter(this)
    }

    val memberViewModel by lazy { ViewModelProviders.of(this).get(MemberViewModel::class.java) }

    // Read from the ACTION_ATTACH_DATA extra in onCreate; the !! makes the activity crash when a
    // caller leaves that extra out.
    var orgId = "";

    // Member whose join check is pending; empty means no check is pending, and the canJoinOrg
    // observer then drops the answer.
    var currentId = ""

    var isAdding = false;

    // True while a join check is pending, so taps are ignored and only one check runs at a time.
    var lock = false;

    // One-based page sent with perPage; onChanged compares it with 1 to decide whether to replace
    // the shown rows or append to them.
    var page = 1;

    var perPage = 20;

    var keyWord = ""

    override fun getLayoutResID(): Int {

        return R.layout.yunfu_activity_addmember;

    }

    //设置标题栏 按钮的颜色风格
    override fun renderTitleBarIconColor() {
        super.renderTitleBarIconColor();
        mTitlebar_MoreContainer.visibility = View.GONE
        mMoreText.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        orgId = intent.getStringExtra(Intent.ACTION_ATTACH_DATA)!!

        loadingView = Utility.findViewById(mRootView, R.id.mLoadingView)
        initStateView()

        // Retries only when the state view is not already showing loading, so repeated taps start
        // no extra refreshes.
        loadingView?.setOnClickListener {
            if ("loading" != currentState) {
                showStateView("loading", false);
                refresh.autoRefresh()
            }
        }

        recyclerview.itemAnimator = null

        recyclerview.adapter = memberListAdapter;

        refresh.setOnRefreshLoadMoreListener(this);

        refresh.autoRefresh()

        //监听 成员列表回调 的 livedata
        memberViewModel.memberListObserver.observeSticky(this, this);


        searchText.setOnEditorActionListener(object : TextView.OnEditorActionListener {

            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

                // An empty search box returns false and starts no request. Otherwise any running
                // refresh or load-more spinner is stopped and page 1 is requested again for the
                // new keyword.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event?.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (!TextUtils.isEmpty(searchText.text.toString())) {
                        keyWord = searchText.text.toString();
                        page = 1;
                        refresh.finishRefresh()
                        refresh.finishLoadMore()
                        requestData();
                        hideKeyBroad()
                        return true;
                    }
                }
                return false
            }

        })


        setTitle(R.string.yunfu_addmember)
        setMoreText(R.string.sure)

        memberListAdapter.setItemClickListener { position, isSelected, adapter ->

            if (lock) return@setItemClickListener;

            //点击了 成员
            val memberId = memberListAdapter.getItem(position).id

            // A second tap on a selected member removes it at once, with no server check.
            if (memberListAdapter.getChoosedMember().contains(memberId)) {

                memberListAdapter.getChoosedMember().remove(memberId)

                memberListAdapter.notifyItemChanged(position)

            } else {

                lock = true

                currentId = memberId;

                //点选 的同时，先判断下 用户能不能加入 组织
                memberViewModel.userCanJoinOrg(memberId, orgId)

            }

        }


        //监听是否 能被加入组织的 livedata
        memberViewModel.canJoinOrgObserver.observeSticky(this, {
            lock = false
            // The lock is released first. A sticky answer that arrives with no pending tap still
            // finds currentId empty, so it selects nobody.
            if (currentId.isEmpty()) return@observeSticky
            if (it.state) {

                memberListAdapter.getChoosedMember().add(currentId)

                //刷新 成员列表 数据
                memberListAdapter.notifyDataSetChanged();

            } else {

                //这个 用户 不能被加入组织
                ToastUtil.show(this, R.string.yunfu_cannot_joinorg)

            }
            // Cleared after either answer, so the next tap starts a new check.
            currentId = ""
        })


        //监听 添加成员到 组织 回调的 livedata
        memberViewModel.addMembersObserver.observe(this, {
            // Cleared whatever the result, so a failed add can be sent again.
            isAdding = false
            if (it.state) {

                ToastUtil.show(this, R.string.yunfu_add_member_success)

                setResult(Activity.RESULT_OK)

                finish()

            } else {
                ToastUtil.show(this, R.string.yunfu_add_member_fault)
            }
        })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

        page++;

        requestData();

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

        page = 1

        requestData()

    }

    // Rereads the search box on every call, so refresh and load-more also use the box's current
    // text even if search was never pressed.
    private fun requestData() {

        keyWord = searchText.text.toString();

        memberViewModel.queryMemberList(page, perPage, keyWord)

    }

    // Example: page 1 with three rows clears the list and shows three; page 2 with no rows keeps
    // them and relies on haveMore to stop load-more.
    override fun onChanged(it: QueryMemberListResult?) {

        refresh.finishRefresh();

        refresh.finishLoadMore()

        closeStateView()

        // A null result leaves the current rows untouched; page 1 clears them for any answer,
        // even one with no rows.
        if (it != null && page == 1) {
            memberListAdapter.data.clear()
            memberListAdapter.notifyDataSetChanged()
        }
        // Only a non-empty meta list is added; after page 1 the rows are appended to those already
        // shown.
        if (it != null && it.data != null && it.data?.meta != null && it.data!!.meta.size > 0) {

            if (page == 1) {
                //第一页 刷新
                memberListAdapter.data.clear()
            }

            memberListAdapter.data.addAll(it.data?.meta!!)

            memberListAdapter.notifyDataSetChanged()

        }

        // A null result counts as having no more data, so load-more stays off until the next
        // refresh.
        refresh.setNoMoreData(!(it?.haveMore() ?: false))

        // The state view is chosen only when the list ends up empty: a null result shows "network"
        // and any other result shows "noContent".
        if (memberListAdapter.data.size == 0) {
            if (it == null) {
                showStateView("network", false)
            } else {
                showStateView("noContent", false)
            }
        }

    }

    override fun moreClicked() {
        super.moreClicked()

        if (isAdding)
            return

        //确定 添加成员操作
        if (memberListAdapter.getChoosedMember().isNotEmpty()) {
            isAdding = true
            //请求添加成员
            val ids = memberListAdapter.getChoosedMember().joinToString(",");

            memberViewModel.addMembersIntoOrg(ids, orgId)

        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        return super.onKeyDown(keyCode, event)

    }

}
