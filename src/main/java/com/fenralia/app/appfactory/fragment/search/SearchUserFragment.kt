/*
 * Shows a paged list of users found for a search keyword, with a tap that opens an author detail
 * page and a follow/unfollow button per row. A refresh resets the page to 1 and calls getUserList,
 * which fills mDataList through the adapter and sets the loading, empty or network state views.
 * Load-more raises the page first and lowers it again if the request fails. A follow goes through
 * SpiderKit and is posted on a LiveEventBus channel that this fragment also observes, so onChanged
 * is the one place where list rows change their follow state and fan count.
 */
package com.fenralia.app.appfactory.fragment.search

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.search.adapter.SearchUserAdapter
import com.fenralia.app.appfactory.model.SearchUserItem
import com.fenralia.app.appfactory.model.SearchUserItemResult
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.utils.ClickUtils
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.details.been.info.SelfMediaInfoMeta
import androidx.lifecycle.Observer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchUserFragment : HqyNavFragment(), OnRefreshLoadMoreListener, ISearch, Observer<SpiderKit.SpiderMediaNumberAttention>{

    /**
     * Sent as search_name; null is sent as an empty string, and updateKeyword replaces it.
     */
    private var keyWord: String? = null
    private var type:String? = null
    private var mAdapter: SearchUserAdapter? = null
    private val mDataList = mutableListOf<SearchUserItem>()
    /**
     * One-based page sent with each request; 1 means a refresh, which clears the list and finishes
     * the header.
     */
    private var mPageIndex = 1
    private var PAGE_SIZE = 10
    /**
     * Makes the first automatic load happen once, from onResume or choosed, whichever runs first.
     */
    private var isFirstLoadingData = true

    companion object {
        /**
         * Both values travel in the arguments bundle and are read back in initArgs, so they are
         * restored after the fragment is recreated.
         */
        fun newInstance(keyWord : String?,type : String? = null): SearchUserFragment {
            val fragment = SearchUserFragment()
            val bundle = Bundle()
            bundle.putString("keyWord", keyWord)
            bundle.putString("type",type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_search_user
    }

    override fun initArgs() {
        super.initArgs()
        arguments?.let {
            type = it.getString("type")
            keyWord = it.getString("keyWord")
        }
    }

    override fun initView() {
        loadingView = requireView().findViewById(R.id.mLoadingView)
        initStateView()
    }

    override fun initOther() {
        super.initOther()

        // Observed with this fragment as the lifecycle owner; onDestroy also removes the observer
        // explicitly.
        LiveEventBus
            .get("SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION", SpiderKit.SpiderMediaNumberAttention::class.java)
            .observe(this, this)

        // The loading state shows until the first response of a refresh replaces it.
        showStateView(TYPE_LOADING, false)

        initRecyclerView()
        initListener()
    }

    private fun initRecyclerView(){
        mAdapter = SearchUserAdapter(mDataList)
        // The layout manager must be set before the adapter is bound to the same RecyclerView.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(requireContext(), true)
        mAdapter?.bindToRecyclerView(requireView().findViewById(R.id.recyclerview))
    }

    private fun initListener(){
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(this)

        // The index i comes from the adapter, and mDataList is the list handed to the adapter, so
        // mDataList[i] is the tapped row.
        mAdapter?.setOnItemChildClickListener { adapter, view, i ->
            ClickUtils.delayClickable(view)
            when (view.id) {
                R.id.clayout_user_info -> {
                    // Rows without authorInfo cannot open a detail page, so the tap is ignored.
                    if(mDataList[i].authorInfo != null){
                        val meta = SelfMediaInfoMeta()
                        meta.userId = mDataList[i].authorInfo.authorId
                        meta.userName = mDataList[i].nickName
                        meta.userImage = mDataList[i].avatar
                        MediaAuthorDetailActivity.start(requireContext(), meta.userId.toString(), meta.userName.toString())
                    }
                }
                R.id.layout_guanzhu -> {
                    // Asks for the opposite of the row's current state; the row itself changes
                    // only when the bus event reaches onChanged.
                    followMediaNumber(mDataList[i].authorInfo?.authorId, !mDataList[i].isAttention)
                }
            }
        }

        // Tapping the state view retries with a refresh, but not while a load is already showing.
        loadingView.setOnClickListener {
            if(TYPE_LOADING != currentState){
                showStateView(TYPE_LOADING, false)
                onRefresh()
            }
        }
    }

    /**
     * Before the fragment is added only the keyword is stored; the first load later picks it up.
     */
    override fun updateKeyword(keyWord: String?) {
        this.keyWord = keyWord
        if(isAdded){
            onRefresh()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
    }

    private fun onRefresh(){
        mPageIndex = 1
        getUserList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onLoadMore()
    }

    /**
     * The page is raised before the request; the error branch of getUserList lowers it again, so a
     * retry asks for the same page.
     */
    private fun onLoadMore(){
        mPageIndex++
        getUserList()
    }

    /**
     * Loads here only if the page was already chosen before it was resumed; otherwise choosed does
     * the first load.
     */
    override fun onResume() {
        super.onResume()
        if(isAdded && hadChoosed && isFirstLoadingData){
            onRefresh()
            isFirstLoadingData = false
        }
    }

    override fun choosed() {
        super.choosed()
        if(activity != null && isFirstLoadingData){
            onRefresh()
            isFirstLoadingData = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        // Ignores events that arrive while the activity is gone or finishing.
        if (activity != null && !requireActivity().isFinishing) {
            // Reloads when a user is logged in or on logout, because the list carries per-user
            // follow flags and the request sends user_id.
            if ((UserInfo.isLogin(requireContext()) || loginEvent.type == LoginEvent.LoginOut)) {
                //登录退出的时候要强制走这个接口

                onRefresh()

            }
        }
    }

    /**
     * One request serves both refresh and load-more; mPageIndex at the time of the response
     * decides which one it was.
     */
    fun getUserList(){
        val map: MutableMap<String, Any> = HashMap<String, Any>()

        val userInfo = UserInfo.getUserInfo(requireContext())
        map["tenantid"] = getString(R.string.tenantid)
        map["user_id"] = userInfo.userid
        map["search_name"] = if(keyWord == null) "" else keyWord!!
        map["page"] = mPageIndex
        map["perPage"] = PAGE_SIZE

        DataInvokeUtil.getLanmeLorApi().getSearchUserList(map)
            .compose(TransUtils.fastJSonTransform(SearchUserItemResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe(
                { result ->
                    if (activity != null && !requireActivity().isFinishing && view != null) {
                        // On page 1 the old rows are dropped before the new ones are added, so a
                        // refresh never appends to stale results.
                        if (mPageIndex == 1) {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                            mDataList.clear()
                            mAdapter?.replaceData(mDataList)
                        } else {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        }

                        // A result that is missing, not in a good state or without data counts as
                        // having no more pages and adds no rows.
                        val haveMore = if (result != null && result.isState && result.data != null) {
                            val haveMore = result.haveMore()
                            val data = result.data.meta
                            if (data != null) {
                                mAdapter?.addData(data)
                            }
                            haveMore
                        }else{
                            false
                        }
                        // The empty view is decided only on the first page; an empty later page
                        // leaves the existing rows showing.
                        if (mPageIndex == 1) {
                            if (mAdapter?.data == null || mAdapter?.data?.size == 0) {
                                showStateView(TYPE_NO_CONTENT, false)
                            }else{
                                closeStateView()
                            }
                        }
                        // For example, if page 2 returns rows and haveMore is true, load-more
                        // stays on and the next pull asks for page 3.
                        if (haveMore) {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
                        } else {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableFooterFollowWhenNoMoreData(true)
                        }
                    }
                },
                { e ->
                    if (activity != null && !requireActivity().isFinishing && view != null) {
                        // On a failed refresh the network-error view shows only when no rows are
                        // on screen; existing rows stay visible.
                        if (mPageIndex == 1) {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                            if (e != null) {
                                if (mAdapter?.data == null || mAdapter!!.data.size == 0) {
                                    showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                                    e.printStackTrace()
                                }else{
                                    closeStateView()
                                }
                            }else {
                                if (mAdapter?.data == null || mAdapter!!.data.isEmpty()) {
                                    showStateView(TYPE_NO_CONTENT, false)
                                }else{
                                    closeStateView()
                                }
                            }
                        } else {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                            // Undoes the increment from onLoadMore, e.g. page 3 fails, so the
                            // index goes back to 2 and the next load-more asks for page 3 again.
                            if (mPageIndex > 1) mPageIndex--
                        }
                    }
                })
    }

    /**
     * @param author_id
     * @param isFollow   false 是取消关注 true 是关注
     */
    fun followMediaNumber(author_id: String?,isFollow : Boolean) {
        // A user who is not logged in is sent to login and nothing is requested.
        val userInfo = UserInfo.getUserInfo(requireContext())
        if(userInfo.isLogin){
            // An empty or null author id shows the failure toast instead of calling the follow
            // API.
            if (TextUtils.isEmpty(author_id)) {
                ToastUtil.showToast(requireContext(), getString(R.string.sub_fail), R.drawable.attention_failed)
                return
            }
            // Compared with spider_userid, which is the id that author ids in this list use.
            if (author_id == userInfo.spider_userid) {
                ToastUtil.show(requireContext(), "不支持用户自己关注自己")
                return
            }
            if (userInfo.access_token != null) {
                // The result is not applied to the list here; it is posted on the bus channel so
                // every observer, this fragment included, updates the same way.
                SpiderKit.attention(requireContext(), author_id, userInfo.username, object : IAttentionCall {
                    override fun onAttentionResult(attention: Boolean) {
                        if (attention) {
                            // 1 marks followed and 0 unfollowed, which is how onChanged reads the
                            // attention field.
                            LiveEventBus.get<Any>("SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION").post(SpiderKit.SpiderMediaNumberAttention(author_id!!,1,false))
                        } else {
                            LiveEventBus.get<Any>("SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION").post(SpiderKit.SpiderMediaNumberAttention(author_id!!,0,false))
                        }
                    }
                    override fun onAttentionFail() {
                    }
                })
            } else {
                ToastUtil.show(requireContext(), getString(com.fenralia.app.newsmodule.R.string.cmstokenisempty))
            }
        }else{
            LoginUtils.invokeLogin(requireContext())
        }
    }

    /**
     * Finds every row whose author id matches the event and sets its follow flag and fan count
     * from it.
     */
    override fun onChanged(mediaNumberAttention: SpiderKit.SpiderMediaNumberAttention?) {
        if (activity != null && !requireActivity().isFinishing) {
            if (mediaNumberAttention == null) {
                return
            }
            if(mAdapter?.data != null){
                for((i, data) in mAdapter!!.data.withIndex()){
                    if(data.authorInfo == null) continue
                    // Rows with the same author are all updated, so duplicate entries stay
                    // consistent.
                    if (mediaNumberAttention.id == data.authorInfo.authorId) {
                        if (mediaNumberAttention.attention == 1) {
                            data.isAttention = true
                        } else {
                            data.isAttention = false
                        }
                        // A fan count that cannot be parsed as a whole number is treated as 0.
                        var fansCount: Long = 0
                        try {
                            fansCount = data.fansCount.toLong()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Following adds one and unfollowing subtracts one but never goes below
                        // zero, e.g. "5" becomes "6" on follow, and "0" stays "0" on unfollow.
                        data.fansCount = (if (data.isAttention) {
                            if (fansCount != 0L) ++fansCount else 1
                        } else {
                            if (fansCount != 0L) --fansCount else 0
                        }).toString()

                        // Sets the changed row back at its index so the adapter redraws that row.
                        mAdapter?.setData(i, data)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LiveEventBus
            .get("SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION", SpiderKit.SpiderMediaNumberAttention::class.java).removeObserver(this)
    }
}
