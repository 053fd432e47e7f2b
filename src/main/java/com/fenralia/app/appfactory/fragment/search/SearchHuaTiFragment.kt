/*
 * Runs a keyword search for topics page by page, lists the results with pull-to-refresh and
 * load-more, and lets the user open a topic or follow and unfollow it. The keyword comes from the
 * fragment arguments or updateKeyword, and the page index is shared between the request builder
 * and both response callbacks. Setup runs as initArgs, initView, then initOther, which registers
 * the follow-state observer and builds the adapter and listeners. The first load waits for choosed
 * or onResume, whichever comes first. Follow changes go out on the SPIDER_HUATI_ATTENTION bus
 * channel and come back through onChanged, which patches matching rows.
 */
package com.fenralia.app.appfactory.fragment.search

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.search.adapter.SearchHuaTiAdapter
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.quanzi.HuaTiDetailActivity
import com.fenralia.app.quanzi.model.BaseDataBean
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
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList

class SearchHuaTiFragment : HqyNavFragment(), OnRefreshLoadMoreListener, ISearch,
    Observer<SpiderKit.SpiderHuaTiAttention> {
    /**
     * Created in initRecyclerView during initOther, so it is null before then; code that can run
     * earlier reaches it through safe calls.
     */
    private var mAdapter: SearchHuaTiAdapter? = null
    /**
     * The list given to the adapter; a page-1 response clears it before new rows are added.
     */
    private val mDataList: MutableList<HuaTiBean> = ArrayList()
    private var type: String? = null
    private var keyWord: String? = null

    //话题关注状态变化后，同步更新列表中对应的话题
    override fun onChanged(huaTiAttention: SpiderKit.SpiderHuaTiAttention?) {
        // The bus can deliver after the host activity is gone, and requireActivity would throw on
        // a detached fragment, so the null check must come first.
        if (activity == null || requireActivity().isFinishing) {
            return
        }
        if (huaTiAttention != null && huaTiAttention.huaTiBean != null) {
            val huatiBean = huaTiAttention.huaTiBean!!
            if (mAdapter?.data != null) {
                for ((position, bean) in mAdapter!!.data.withIndex()) {
                    // An id of 0 never matches, so a topic without an id cannot overwrite rows;
                    // every row with the same id is replaced, not only the first.
                    if (huatiBean.id != 0L && huatiBean.id == bean.id) {
                        mAdapter?.setData(position, huatiBean)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Both values go under the keys that initArgs reads back; type defaults to null when not
         * given.
         */
        fun newInstance(keyWord: String?, type: String? = null) = SearchHuaTiFragment().apply {
            arguments = Bundle().apply {
                putString("keyWord", keyWord)
                putString("type", type)
            }
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_search_huati
    }

    override fun initArgs() {
        super.initArgs()
        type = arguments?.getString("type")
        keyWord = arguments?.getString("keyWord")
    }

    override fun initView() {
        // loadingView is the view that initListener later makes tappable to retry a failed or
        // empty load.
        loadingView = requireView().findViewById(R.id.mLoadingView)
        initStateView()
    }

    override fun initOther() {
        super.initOther()
        // The fragment is both the lifecycle owner and the observer, so updates land in onChanged;
        // onDestroy removes it again.
        LiveEventBus.get("SPIDER_HUATI_ATTENTION", SpiderKit.SpiderHuaTiAttention::class.java)
            .observe(this, this)
        // Only the loading state is shown here; no request is made until choosed or onResume
        // triggers the first refresh.
        showStateView(TYPE_LOADING, false)
        // Must run before initListener, which reaches mAdapter through safe calls and would
        // silently attach no click listener if the adapter were still null.
        initRecyclerView()
        initListener()
    }

    private fun initRecyclerView() {
        mAdapter = SearchHuaTiAdapter(mDataList)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            ViewUtils.generateRecyclerLinearLayoutManager(requireContext(), true)
        mAdapter?.bindToRecyclerView(requireView().findViewById(R.id.recyclerview))
    }

    private fun initListener() {
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(this)
        mAdapter?.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>?, view: View, position: Int ->
            ClickUtils.delayClickable(view)
            when (view.id) {
                R.id.clayout_huati_info -> {
                    val intent = Intent()
                    intent.setClass(requireContext(), HuaTiDetailActivity::class.java)
                    // The detail screen gets the whole bean for the tapped row under the
                    // "huaTiBean" extra.
                    intent.putExtra("huaTiBean", mAdapter!!.data[position])
                    startActivity(intent)
                }

                R.id.layout_guanzhu -> {
                    mFollowPosition = position
                    val mHuaTiId = mAdapter!!.data[position].id
                    // The request asks for the opposite of the row's current state: a followed row
                    // sends isFollow false (unfollow), an unfollowed row sends true.
                    followHuaTi(mHuaTiId, !mAdapter!!.data[position].isFllowed)
                }

                else -> {}
            }
        }
        loadingView.setOnClickListener {
            // Ignoring taps while already loading avoids stacking duplicate page-1 requests;
            // otherwise the view switches to loading and reloads from page 1.
            if (TYPE_LOADING != currentState) {
                showStateView(TYPE_LOADING, false)
                onRefresh()
            }
        }
    }

    /**
     * The keyword is always stored, but the reload runs only while attached; when detached, the
     * next load picks up the new keyword.
     */
    override fun updateKeyword(keyWord: String?) {
        this.keyWord = keyWord
        if (isAdded) {
            onRefresh()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
    }

    private fun onRefresh() {
        // Resetting to 1 is what makes getHuaTiList's callbacks clear the list and finish the
        // refresh rather than the load-more footer.
        mPageIndex = 1
        getHuaTiList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onLoadMore()
    }

    private fun onLoadMore() {
        // Incremented before the request; a failed load-more rolls it back in onFailure.
        mPageIndex += 1
        getHuaTiList()
    }

    /**
     * Callbacks read this field as it is when the reply arrives, not as it was when the request
     * was built.
     */
    private var mPageIndex = 1
    private var PAGE_SIZE = 10
    private var mFollowPosition = -1
    /**
     * Makes the first automatic load happen once, whichever of onResume or choosed arrives first.
     */
    private var isFirstLoadingData = true
    override fun onResume() {
        super.onResume()
        // hadChoosed comes from the base class; onResume loads only when this page has already
        // been chosen.
        if (isAdded && hadChoosed) {
            if (isFirstLoadingData) {
                onRefresh()
                isFirstLoadingData = false
            }
        }
    }

    override fun choosed() {
        super.choosed()
        // Covers the case where the page is chosen after it has resumed, so onResume's guarded
        // load did not run.
        if (activity != null && isFirstLoadingData) {
            onRefresh()
            isFirstLoadingData = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        if (activity == null || requireActivity().isFinishing) return
        // The request carries the user id, so results are reloaded after a login, or on a logout
        // event even though the user is no longer logged in.
        if (UserInfo.isLogin(requireContext()) || loginEvent.type == LoginEvent.LoginOut) {
            onRefresh()
        }
    }

    fun getHuaTiList() {
        // For a second page the body holds the current keyword, pageNumber 2 and pageSize 10, plus
        // the app id and the current user id.
        val objParams = JSONObject()
        objParams.put("keyWords", keyWord)
        objParams.put("pageNumber", mPageIndex)
        objParams.put("pageSize", PAGE_SIZE)
        objParams.put("cmsAppId", DataInvokeUtil.Cms_App_Id)
        objParams.put("userId", UserInfo.getUserInfo(requireContext()).userid)
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=UTF-8"),
            objParams.toString()
        )
        // The tenant id comes from this module's string resources.
        SpiderCmsApi.getSpiderCmsApi(requireContext()).getHuaTiList(requestBody, getString(R.string.tenantid))
            .enqueue(object : Callback<BaseDataListBean<HuaTiBean>> {
                override fun onResponse(
                    call: Call<BaseDataListBean<HuaTiBean>>,
                    response: Response<BaseDataListBean<HuaTiBean>>
                ) {
                    // A late reply after the activity is gone is dropped before any view is
                    // touched.
                    if (activity == null || activity!!.isFinishing) {
                        return
                    }
                    val body = response.body()
                    // A page-1 reply ends the refresh and empties the list before appending, so a
                    // refresh replaces the rows instead of adding to them.
                    if (mPageIndex == 1) {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh()
                        mDataList.clear()
                        if (mAdapter != null) {
                            mAdapter!!.replaceData(mDataList)
                        }
                    } else {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore()
                    }
                    var hasNextpage = false
                    // Rows are added only from a successful body with data; any other reply leaves
                    // hasNextpage false.
                    if (body != null && body.isSuccess && body.data != null) {
                        hasNextpage = body.data!!.isHasNextPage
                        if (body.data!!.pageRecords != null && body.data!!.pageRecords.size > 0) {
                            if (mAdapter != null) mAdapter!!.addData(body.data!!.pageRecords)
                        }
                    }
                    // The empty state is decided only on page 1, so a later page that returns
                    // nothing keeps the rows already shown.
                    if (mPageIndex == 1) {
                        if (mAdapter?.data == null || mAdapter!!.data.isEmpty()) {
                            showStateView(TYPE_NO_CONTENT, false)
                        } else {
                            closeStateView()
                        }
                    }
                    // When more pages exist, load-more is turned on again and the no-more flag is
                    // cleared; otherwise only the footer setting changes.
                    if (hasNextpage) {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .setEnableLoadMore(true)
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .setNoMoreData(false)
                    } else {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .setEnableFooterFollowWhenNoMoreData(true)
                    }
                }

                override fun onFailure(call: Call<BaseDataListBean<HuaTiBean>>, t: Throwable) {
                    if (activity == null || activity!!.isFinishing) {
                        return
                    }
                    // On page 1 the error view appears only when no rows are shown, so a failed
                    // refresh keeps the earlier results visible.
                    if (mPageIndex == 1) {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh()
                        if (mAdapter?.data == null || mAdapter!!.data.isEmpty()) {
                            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                            t.printStackTrace()
                        } else {
                            closeStateView()
                        }
                    } else {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore()
                        // Undoes onLoadMore's increment: if page 3 fails, the index drops back to
                        // 2 and the next pull asks for page 3 again.
                        if (mPageIndex > 1) {
                            mPageIndex--
                        }
                    }
                }
            })
    }

    override fun onDestroy() {
        // Pairs with the registration in initOther so the bus no longer calls onChanged for this
        // fragment.
        super.onDestroy()
        LiveEventBus.get("SPIDER_HUATI_ATTENTION", SpiderKit.SpiderHuaTiAttention::class.java)
            .removeObserver(this)
    }

    /**
     * 关注 or 取消关注  话题
     * @param mHuaTiId
     * @param isFollow
     */
    fun followHuaTi(mHuaTiId: Long, isFollow: Boolean) {
        val userinfo = UserInfo.getUserInfo(requireContext())
        // A logged-out user is sent to login and no request is made.
        if (!userinfo.isLogin) {
            LoginUtils.invokeLogin(requireContext())
            return
        }
        val objParams = JSONObject()
        // A null user id is sent as an empty string instead of being left out.
        objParams.put("userId", if (userinfo.userid != null) userinfo.userid else "")
        val keyList = JSONArray()
        // The single topic id is sent as a string inside a one-element array.
        keyList.put(mHuaTiId.toString())
        objParams.put("followIdList", keyList)
        objParams.put("followType", "circle_topic")
        // The deleted value is the only field that differs between follow and unfollow.
        if (isFollow) {
            objParams.put("deleted", 1)
        } else {
            objParams.put("deleted", 2)
        }
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=UTF-8"),
            objParams.toString()
        )
        // This request takes its tenant id from the news module's resources, not this module's.
        SpiderCmsApi.getSpiderCmsApi(requireContext()).followHuaTi(
            requestBody, getString(
                com.fenralia.app.newsmodule.R.string.tenantid
            )
        )
            .enqueue(object : Callback<BaseDataBean<String>> {
                override fun onResponse(
                    call: Call<BaseDataBean<String>>,
                    response: Response<BaseDataBean<String>>
                ) {
                    if (activity == null || activity!!.isFinishing) {
                        return
                    }
                    val body = response.body()
                    if (body != null) {
                        if (body.isSuccess) {
                            // Only a successful follow shows a toast; a successful unfollow
                            // updates the row silently.
                            if (isFollow) ToastUtil.showIconToast(
                                requireContext(),
                                "关注成功",
                                R.drawable.dialog_success_guanzhu_icon
                            )
                            // Checked after the toast, so the toast still shows even if there are
                            // no rows left to update.
                            if (mAdapter == null) {
                                return
                            }
                            if (mAdapter!!.data == null) {
                                return
                            }
                            // The item is looked up by the topic id that was sent, so a list
                            // reloaded in the meantime still yields the right row. Its followFlag
                            // is set to 1 after a follow and 2 after an unfollow, and the change
                            // is then broadcast so every observer, including this fragment's
                            // onChanged, picks up the new state.
                            val post = mAdapter!!.data.firstOrNull { it.id == mHuaTiId }
                            if (post != null) {
                                post.followFlag = if (isFollow) 1 else 2
                                LiveEventBus.get<Any>("SPIDER_HUATI_ATTENTION")
                                    .post(SpiderKit.SpiderHuaTiAttention(post))
                            }
                        } else {
                            // A rejected request shows the server message when there is one,
                            // otherwise a fallback string chosen by direction.
                            if (context != null) {
                                if (isFollow) {
                                    val message = body.message
                                    toast(
                                        context!!,
                                        message ?: getString(R.string.attention_failed)
                                    )
                                } else {
                                    val message = body.message
                                    toast(
                                        context!!,
                                        message ?: getString(R.string.un_attention_failed)
                                    )
                                }
                            }
                        }
                    } else {
                        // A reply with no body falls back to the same direction-specific failure
                        // strings.
                        if (isFollow) {
                            if (context != null) {
                                toast(context!!, getString(R.string.attention_failed))
                            }
                        } else {
                            if (context != null) {
                                toast(context!!, getString(R.string.un_attention_failed))
                            }
                        }
                    }
                }

                // A network failure only shows the failure toast; the row and its follow state
                // stay as they were.
                override fun onFailure(call: Call<BaseDataBean<String>>, t: Throwable) {
                    if (activity == null || activity!!.isFinishing) {
                        return
                    }
                    if (isFollow) {
                        if (context != null) {
                            toast(context!!, getString(R.string.attention_failed))
                        }
                    } else {
                        if (context != null) {
                            toast(context!!, getString(R.string.un_attention_failed))
                        }
                    }
                }
            })
    }

}
