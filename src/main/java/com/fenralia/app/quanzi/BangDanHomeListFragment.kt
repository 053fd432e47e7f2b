/*
 * Shows a paged list of topic items fetched from a CMS endpoint, with pull-to-refresh and
 * load-more. The title argument picks the request filter: the recommended tab sends topFlag, and
 * the newest tab sorts by addTime descending. The first load happens once, from choosed() or from
 * onResume once the tab has been chosen, and a login event also reloads. Refresh and load-more
 * both set the shared mPageIndex and call getHuaTiList, whose callback reads that same field to
 * decide whether to replace or append rows. Tapping a row opens a detail screen with that item.
 */
package com.fenralia.app.quanzi

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.quanzi.adapter.BangDanHomeListAdapterV2
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.HuaTiBean
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.utils.ClickUtils
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

//榜单列表Fragment
class BangDanHomeListFragment : HqyNavFragment(), OnRefreshLoadMoreListener {
    /**
     * Compared with the tab string resources in getHuaTiList; a title matching neither sends no
     * filter or sort fields.
     */
    private var title: String? = null

    private var mAdapter: BangDanHomeListAdapterV2? = null
    private val mDataList: MutableList<HuaTiBean> = ArrayList()

    /**
     * One-based page counter shared by the request and its callback; the callback reads it when
     * the response arrives, and page 1 means a refresh that clears the list.
     */
    private var mPageIndex = 1
    private var PAGE_SIZE = 10
    private var mFollowPosition = -1
    /**
     * Makes sure only one of onResume and choosed triggers the initial load.
     */
    private var isFirstLoadingData = true

    companion object
    {
        // Always stores a title key, so the default tab text in initArgs applies only when
        // arguments lack that key.
        fun newInstance(title: String = ""): BangDanHomeListFragment {
            val args = Bundle()
            args.putString("title", title)
            val fragment = BangDanHomeListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_bangdan_home_list
    }

    override fun initArgs() {
        super.initArgs()
        val bundle = arguments
        title = bundle?.getString("title", getString(R.string.bangdan_home_tab_tuijian))
    }

    override fun initView() {
        loadingView = requireView().findViewById(R.id.mLoadingView)
        initStateView()

    }

    override fun initOther() {
        super.initOther()
        // The loading state stays up until the first page-1 response or failure closes it or swaps
        // it for an empty or error state.
        showStateView(TYPE_LOADING, false)

        initRecyclerView()
        initListener();

    }

    private fun initRecyclerView() {
        mAdapter = BangDanHomeListAdapterV2(mDataList)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            ViewUtils.generateRecyclerLinearLayoutManager(context, true)
        // The adapter is built on mDataList, so clearing that list in the callback empties the
        // adapter's rows.
        mAdapter?.bindToRecyclerView(requireView().findViewById(R.id.recyclerview))
    }

    private fun initListener() {

        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(this)


        // Acts as a retry: ignored while already loading, otherwise reloads from page 1.
        loadingView.setOnClickListener { v: View? ->
            if (currentState != TYPE_LOADING) {
                showStateView(TYPE_LOADING, false)
                onRefresh()
            }
        }

        mAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            ClickUtils.delayClickable(
                view
            )
            val mIntent = Intent()
            mIntent.setClass(requireContext(), HuaTiDetailActivity::class.java)
            // Uses the adapter's data, which can include the extra copied row, and the cast throws
            // if the item is not Parcelable.
            mIntent.putExtra("huaTiBean", mAdapter!!.data[i] as Parcelable)
            startActivity(mIntent)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
    }

    private fun onRefresh() {
        // Resetting to 1 makes the callback finish the refresh and clear old rows before adding
        // new ones.
        mPageIndex = 1
        getHuaTiList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onLoadMore()
    }

    private fun onLoadMore() {
        // Incremented before the request; onFailure steps it back, so after page 3 fails the
        // counter is 2 again and the next load-more asks for page 3 once more.
        mPageIndex = mPageIndex + 1
        getHuaTiList()
    }

    override fun onResume() {
        super.onResume()
        // Loads on resume only if the tab has already been chosen and no first load has run yet.
        if (isAdded && hadChoosed) {
            if (isFirstLoadingData) {
                onRefresh()
                isFirstLoadingData = false
            }
        }
    }

    override fun choosed() {
        super.choosed()
        // If choosed arrives before the fragment has an activity, the flag stays set and onResume
        // does the first load instead.
        if (activity != null && isFirstLoadingData) {
            onRefresh()
            isFirstLoadingData = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        if (activity == null) {
            return
        }
        if (requireActivity().isFinishing) {
            return
        }
        // Reloads while logged in for any login event, or for a logout event, so user-specific
        // fields in the request stay current.
        if (UserInfo.isLogin(requireContext()) || loginEvent.type == LoginEvent.LoginOut) {
            onRefresh()
        }
    }
    fun setEnableRefresh(enable: Boolean)
    {
        // Guards against requireActivity and requireView throwing when detached or finishing.
        if (activity != null && !requireActivity().isFinishing) {
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                .setEnableRefresh(enable)
        }
    }
    fun getHuaTiList() {

        val json = JSONObject();
        val userInfo: UserInfo = UserInfo.getUserInfo(requireContext())
        // Chooses the filter by comparing the title with localized strings, so the titles passed
        // in must match these resources exactly.
        if (title == getString(R.string.bangdan_home_tab_tuijian)) {
            //推荐
            try {
                json.put("topFlag", 1);
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (title == getString(R.string.bangdan_home_tab_zuixin)) {
            try {
                json.put("orderField", "addTime");
                json.put("orderDirection", "desc");
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // userId is sent only when logged in.
        if (userInfo.isLogin()) {
            json.put("userId", userInfo.userid)
        }
        json.put("pageNumber", mPageIndex)
        json.put("pageSize", PAGE_SIZE)
        json.put("cmsAppId", DataInvokeUtil.Cms_App_Id)

        val body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString())
        SpiderCmsApi.getSpiderCmsApi(requireContext())
            .getHuaTiList(body, getString(R.string.tenantid))
            .enqueue(object : Callback<BaseDataListBean<HuaTiBean>> {
                override fun onResponse(
                    call: Call<BaseDataListBean<HuaTiBean>>,
                    response: Response<BaseDataListBean<HuaTiBean>>
                ) {
                    // The response can arrive after the fragment leaves its activity; returning
                    // early keeps requireActivity and requireView from throwing.
                    if (activity == null) {
                        return
                    }
                    if (requireActivity().isFinishing) {
                        return
                    }
                    var isSuccess: Boolean
                    val result = response.body()
                    var hasNextPage = false
                    // Page 1 finishes the refresh and empties the list before appending; later
                    // pages only finish the load-more.
                    if (mPageIndex == 1) {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh()
                        mDataList.clear()

                        mAdapter?.replaceData(mDataList)
                    } else {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore()
                    }

                    // Success needs both the success flag and non-null data; otherwise nothing is
                    // added, but the refresh or load-more above has already finished.
                    isSuccess = result?.isSuccess() == true && result.data != null
                    if (isSuccess) {
                        hasNextPage = result?.data?.isHasNextPage == true
                        if (result?.data?.pageRecords != null && result?.data?.pageRecords?.size!! > 0) {
                            mAdapter?.addData(result?.data?.pageRecords!!)

                            // On page 1 with at least 10 rows, a copy of the first record is
                            // appended with loacalChooseType 1; with 10 records returned, the list
                            // shows 11 rows, the last being that copy.
                            if (mPageIndex == 1) {
                                if (mAdapter!!.data.size >= 10) {
                                    try {
                                        // The JSON round trip builds a separate object, so setting
                                        // the flag leaves the original first row unchanged.
                                        val bandanItemBean = JSON.parseObject(JSON.toJSONString(result?.data?.pageRecords?.get(0)), HuaTiBean::class.java)
                                        bandanItemBean.loacalChooseType = 1
                                        mAdapter?.addData(bandanItemBean)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }
                    // Only page 1 decides between showing the list and the empty state; later
                    // pages leave the state view alone.
                    if (mPageIndex == 1) {
                        if (mAdapter?.data != null) {
                            if (!(mAdapter?.data?.size==0)) {
                                closeStateView()
                            } else {
                                showStateView(TYPE_NO_CONTENT, false)
                            }
                        } else {
                            showStateView(TYPE_NO_CONTENT, false)
                        }
                    }

                    // Runs only when the server reports no next page or the request did not
                    // succeed.
                    if (!hasNextPage) {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .setEnableFooterFollowWhenNoMoreData(true)
                    }
                }

                override fun onFailure(call: Call<BaseDataListBean<HuaTiBean>>, t: Throwable) {
                    if (activity == null) {
                        return
                    }
                    if (requireActivity().isFinishing) {
                        return
                    }
                    // A failed refresh keeps any old rows on screen and shows the network error
                    // only when the list is empty.
                    if (mPageIndex == 1) {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh()

                            if ((mAdapter?.data == null || mAdapter?.data?.size==0)) {
                                showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                                t.printStackTrace()
                            } else {
                                closeStateView()
                            }
                        } else {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                                .finishLoadMore()
                            // Rolls back the increment from onLoadMore so the failed page is
                            // requested again.
                            if (mPageIndex > 1) {
                                mPageIndex--
                            }
                        }
                }
            })
    }
}
