/*
 * Shows a paged, searchable list of help-group users, and the list it shows depends on the "type"
 * argument: type 0 fetches recommended helpers, and any other type fetches an attention-style list
 * for the current user. Resume, pull-to-refresh, load-more and the retry and empty views all go
 * through getData. getData picks one of two requests, and each request's onNext turns the response
 * into MetaBean rows, then updates both the shared data list and the adapter. EventBus login and
 * join events switch the visibility of the join button. Each row lets the user send a private
 * message, toggle following through attentionAction, or open the author detail screen.
 */
package com.fenralia.app.appfactory.fragment.jishibang

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.project.shanshipin.bean.JoinEvent
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.chat.ChatInfoActivity
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.view.XSmartRefreshLayout
import com.fenralia.im.sdk.TXImManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.imsdk.TIMConversationType
import com.lanmelor.details.MediaAuthorDetailActivity

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import com.fenralia.app.appfactory.R

/**
 * 助政团Fragment
 */
class HelpGroupFragment : HqyNavFragment() {

    /**
     * newInstance puts the type into the arguments Bundle, and initView later reads it back with a
     * default of 0.
     */
    companion object{
        fun newInstance(type: Int): HelpGroupFragment {
            val fragment = HelpGroupFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Created in initView, so it stays null until then, and every use goes through a safe call.
     */
    private var adapter: ContentAdapter? = null
    private var type = 0
    /**
     * Page numbers are 1-based. Refresh, retry and resume reset it to 1, and load-more increments
     * it before the request. When a later page fails, the handler decrements it again so the next
     * load-more asks for the same page.
     */
    private var pageIndex = 1
    /**
     * Only the attention and search requests send this value, as perPage. The recommended-helper
     * request sends its own fixed size.
     */
    private var pageSize = 20

    /**
     * Holds every row loaded since the last page-1 response. The local search filters this list,
     * so it can drift from what the adapter is currently showing.
     */
    private val data: MutableList<HelpGroupData.DataBean.MetaBean> = java.util.ArrayList()

    /*接收登录事件*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateJoinVisible(event: LoginEvent) {
        // Does not use the result. The visibility below comes from the user info carried by the
        // event.
        UserInfo.getUserInfo(activity)
        // Only acts for a logged-in user, and hides the join button when helperStatus is 1,
        // meaning the user already belongs to the group.
        if (event.userInfo.isLogin()) {
            requireView().findViewById<View>(R.id.join).visibility = if (event.userInfo.helperStatus == 1) View.GONE else View.VISIBLE
        }
    }

    /**接收加入助政团事件*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateJoinVisible(event: JoinEvent) {
        // Reads the stored user info here, not any user data on the event. The event's visible
        // flag alone then decides the join button.
        val userInfo = UserInfo.getUserInfo(activity)
        if (userInfo.isLogin()){
            requireView().findViewById<View>(R.id.join).visibility = if (event.visible) View.VISIBLE else View.GONE
        }
    }

    /*接收登录事件*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent) {
        // EventBus sends each LoginEvent to this method and also to updateJoinVisible(LoginEvent).
        // This one uses the stored UserInfo instead of the event's copy.
        Log.e("weishenmemeizou3:", "" + loginEvent.type)
        val userInfo = UserInfo.getUserInfo(activity)
        if (userInfo.isLogin()){
            requireView().findViewById<View>(R.id.join).visibility = if (userInfo.helperStatus == 1) View.GONE else View.VISIBLE
        }
        Log.e("weishenmemeizou3:", "" + loginEvent.type+userInfo.helperStatus)

    }


    override fun getLayoutResID(): Int {
        return R.layout.help_group_fragment
    }

    override fun onResume() {
        super.onResume()
        // Type 1 requires a login. A logged-out user gets an empty-state image and a tappable tip
        // that starts login, pull-to-refresh is switched off, and the method returns before any
        // request is sent.
        if (type == 1) {
            if (!UserInfo.isLogin(activity)) {
                loadingView.visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.empty).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.empty).setImageResource(R.drawable.bg_bbt)
                requireView().findViewById<LinearLayout>(R.id.view_empty_tips).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.view_empty_tips).setOnClickListener { LoginUtils.invokeLogin(context) }
                requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
                requireView().findViewById<ImageView>(R.id.empty).isClickable = false
                return
            }
        } else {
            requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
        }
        // From here on the user may see the list, so the empty-state views are reset and refresh
        // is enabled again before the fetch below.
        requireView().findViewById<LinearLayout>(R.id.view_empty_tips).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.empty).isClickable = true
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
        // The data is reloaded on every resume, so returning to this screen always refetches the
        // first page.
        pageIndex = 1
        getData()
    }

    override fun initView() {
        // The isRegistered guard stops a second register call if initView runs again, and
        // onDestroy undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        navPaddingTopMatch(this)
        val arguments = arguments
        // With no arguments or no "type" key, type falls back to 0, which selects the
        // recommended-helper request in getData.
        type = arguments?.getInt("type", 0) ?: 0
        Log.e("type2::", type.toString())
        val userInfo = UserInfo.getUserInfo(requireContext())
        val empty = requireView().findViewById<ImageView>(R.id.empty)
        // Only the empty-state image changes by type. Type 1 and any unlisted type share the same
        // attention picture.
        when (type) {
            1 -> {
                //关注
                empty.setImageResource(R.drawable.icon_help_none_attention)
            }
            2 -> {
                //粉丝
                empty.setImageResource(R.drawable.icon_none_fans)
            }
            else -> {
                empty.setImageResource(R.drawable.icon_help_none_attention)
            }
        }

        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter1: BaseQuickAdapter<*, *>, _: View?, position: Int ->
            val item =
                    adapter1.getItem(position) as HelpGroupData.DataBean.MetaBean
            val intent = Intent(requireContext(), MediaAuthorDetailActivity::class.java)
            intent.putExtra("author_id", item.id)
            startActivity(intent)
        }

        //搜索
        requireView().findViewById<EditText>(R.id.search).setOnEditorActionListener { _: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                //获取输入框内容
                if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.search).text.toString())) {
                    // The search filters only the rows already loaded and sends no
                    // request. setNewData then replaces the shown rows with the matches.
                    val list: MutableList<HelpGroupData.DataBean.MetaBean?> = ArrayList()
                    val adapterData = data
                    if (adapterData != null) {
                        for (bean in adapterData) {
                            // Matching is a plain case-sensitive substring test on nickName, and
                            // rows with a null nickName never match. For example, a search for
                            // "an" matches "Lan" but not "AN".
                            if (bean.nickName?.contains(requireView().findViewById<EditText>(R.id.search).text.toString()) == true) {
                                list.add(bean)
                            }
                        }
                    }
                    // Only the adapter's list is replaced, and data stays whole. The next getData
                    // clears the search box and reloads, which brings back the full list.
                    adapter?.setNewData(list)
                    Log.e("data:", data.toString())
                }
                return@setOnEditorActionListener true
            }
            false
        }

        loadingView = requireView().findViewById(R.id.mLoadingView)
        // Shows the loading state at once. The request itself is only sent later by onResume,
        // refresh or a retry click.
        showStateView(TYPE_LOADING, false)
        // A click on the loading image counts as a retry only when the view is not already
        // loading, so repeated taps cannot stack duplicate page-1 requests.
        loadingImage.setOnClickListener { v: View? ->
            if (currentState != TYPE_LOADING) {
                pageIndex = 1
                getData()
                requireView().findViewById<View>(R.id.empty).visibility = View.GONE
                showStateView(TYPE_LOADING, false)
            }
        }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getData()
                requireView().findViewById<View>(R.id.empty).visibility = View.GONE
                showStateView(TYPE_LOADING, false)
            }

            // The page number is advanced before the request. Both response handlers roll it back
            // when the page fails.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex++
                getData()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.content).layoutManager = LinearLayoutManager(requireContext())
        adapter = ContentAdapter()
        requireView().findViewById<RecyclerView>(R.id.content).adapter = adapter


        // The join button starts hidden in the layout or stays as-is for logged-out users. Only a
        // logged-in non-helper sees it here.
        if (userInfo.isLogin) {
            requireView().findViewById<View>(R.id.join).visibility = if (userInfo.helperStatus == 1) View.GONE else View.VISIBLE
        }

        requireView().findViewById<View>(R.id.empty).setOnClickListener {
            pageIndex = 1
            getData()
            showStateView(TYPE_LOADING, false)
        }
        // Logged-in users go to the join screen, and everyone else is sent to login first.
        requireView().findViewById<View>(R.id.join).setOnClickListener { v ->
                if (UserInfo.getUserInfo(requireContext()).isLogin) {
                    startActivity(Intent(requireContext(), JoinHelpGroupActivity::class.java))
                } else {
                    LoginUtils.invokeLogin(activity)
                }
             }
    }

    /**
     * Every fetch first works out join visibility again from stored user info and clears the
     * search box. Any local filter is therefore dropped before new rows arrive.
     */
    private fun getData() {
        val userInfo = UserInfo.getUserInfo(requireContext())
        Log.e("devuser:", "wowo" + (userInfo.helperStatus == 1))
        requireView().findViewById<View>(R.id.join).visibility = if (userInfo.helperStatus == 1) View.GONE else View.VISIBLE
        requireView().findViewById<EditText>(R.id.search).setText("")
        // Type 0 calls the recommended-helper endpoint. Every other type reads the attentionData
        // property, and its getter sends the request as a side effect.
        if (type == 0) {
            this.findHelpGroupUserData()
        } else {
            this.attentionData
        }
    }

    private fun findHelpGroupUserData() {
        // A LinkedHashMap keeps the parameters in insertion order for the request.
        val map: MutableMap<String, Any> = LinkedHashMap()
        val userid = UserInfo.getUserInfo(requireContext()).userid
        map["user_id"] = userid
        map["order_field"] = "fansCount"
        map["helper_status"] = 1
        map["page_number"] = pageIndex//这里上一页下一页不是传的pageIndex，用的pageNumber
        // This request always asks for 10 rows, no matter what the pageSize field holds. The
        // page-count math in onNext divides by the same 10.
        map["page_size"] = 10
        DataInvokeUtil.getLanmeLorApi().findHelpGroupUser(map)
                .compose(TransUtils.fastJSonTransform(HelpGroupRecommondData::class.java))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(object : Observer<HelpGroupRecommondData> {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    override fun onNext(helpGroupData: HelpGroupRecommondData) {
                        Log.e(TAG, helpGroupData.toString())
                        // Both finish calls run whichever gesture started the request, so the
                        // refresh or load-more spinner always stops.
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                        closeStateView()
                        if (helpGroupData.isState) {
                            //*前端能请求的页数
                            val pageSize = helpGroupData.data.meta.pageSize / 10 + 1
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(pageIndex == pageSize)
                            val list: MutableList<HelpGroupData.DataBean.MetaBean> = java.util.ArrayList()
                            for (listBean in helpGroupData.data.meta.list) {
                                // Copies each recommended user into the MetaBean type that the
                                // adapter and the data list share. isMutual is always false here,
                                // and the server's nickname field becomes nickName.
                                val meta = HelpGroupData.DataBean.MetaBean()
                                meta.id = listBean.id
                                meta.isMutual = false
                                meta.intro = listBean.intro
                                meta.userType = listBean.userType
                                meta.fansCount = listBean.fansCount
                                meta.nickName = listBean.nickname
                                meta.avatar = listBean.avatar
                                meta.mobile = listBean.mobile
                                meta.messageUserId = listBean.messageUserId
                                meta.isAttention = listBean.isAttention
                                meta.occupation = listBean.occupation
                                meta.helperStatus = listBean.helperStatus
                                list.add(meta)
                            }
                            // The empty image appears only when the first page comes back empty.
                            // The refresh layout is hidden in that case so the image shows in its
                            // place.
                            requireView().findViewById<ImageView>(R.id.empty).visibility = if (pageIndex == 1 && list.isEmpty()) View.VISIBLE else View.GONE
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).visibility = if (pageIndex == 1 && list.isEmpty()) View.GONE else View.VISIBLE
                            // data is cleared on page 1 and then holds every loaded row. The
                            // search filter uses it, while the adapter's list holds what is shown.
                            if (pageIndex == 1) data.clear()
                            data.addAll(list)
                            if (pageIndex == 1) {
                                adapter?.setNewData(list)
                            } else {
                                adapter?.addData(list)
                            }
                        } else {
                            // A failed state on page 1 shows the network error view. On a later
                            // page it only undoes the load-more increment, and the rows already
                            // shown stay.
                            if (pageIndex == 1) {
                                showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                            } else {
                                pageIndex--
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                        closeStateView()
                        // Handles errors the same way as a failed state: the error view for page
                        // 1, or a page-number rollback for later pages.
                        if (pageIndex == 1) {
                            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                        } else {
                            pageIndex--
                        }
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * A getter with Unit type. Each read sends one attention-list request for the current type and
     * page, and getData relies on this.
     */
    private val attentionData: Unit
        get() {
            Log.e("type::", type.toString())
            val map: MutableMap<String, Any> = LinkedHashMap()
            val userid = UserInfo.getUserInfo(requireContext()).userid
            map["user_id"] = userid
            // The server picks the list from type, and unlike the recommended request this one
            // pages with page and perPage taken from the pageSize field.
            map["type"] = type
            map["page"] = pageIndex
            map["perPage"] = pageSize
            map["helperStatus"] = 1
            DataInvokeUtil.getLanmeLorApi().helpAttention(map)
                    .compose(TransUtils.fastJSonTransform(HelpGroupData::class.java))
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(object : Observer<HelpGroupData> {
                        override fun onSubscribe(d: Disposable) {
                            compositeDisposable.add(d)
                        }

                        override fun onNext(helpGroupData: HelpGroupData) {
                            Log.e(TAG, helpGroupData.toString())
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                            closeStateView()
                            if (helpGroupData.isState) {
                                // Load-more stops once the current page equals the server's
                                // paging.lastPage. For example, with lastPage 2, loading page 2
                                // turns it off.
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(pageIndex == (helpGroupData.data.paging.lastPage))
                                val list: MutableList<HelpGroupData.DataBean.MetaBean> = java.util.ArrayList()
                                for (meta in helpGroupData.data.meta) {
                                    // On the type 1 list every row counts as followed. On other
                                    // lists a row counts as followed only if isMutual is set. A
                                    // non-mutual row in a type 2 list therefore shows the follow
                                    // icon.
                                    meta.isAttention = type == 1 || meta.isMutual
                                    list.add(meta)
                                }
                                requireView().findViewById<ImageView>(R.id.empty).visibility = if (pageIndex == 1 && list.isEmpty()) View.VISIBLE else View.GONE
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).visibility = if (pageIndex == 1 && list.isEmpty()) View.GONE else View.VISIBLE
                                if (pageIndex == 1) data.clear()
                                data.addAll(list)
                                if (pageIndex == 1) {
                                    adapter?.setNewData(list)
                                } else {
                                    adapter?.addData(list)
                                }
                            } else {
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                                // Same rule as the recommended request: an error view only for
                                // page 1, or a step back in the page number.
                                if (pageIndex == 1) {
                                    showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                                } else {
                                    pageIndex--
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                            if (pageIndex == 1) {
                                showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                            } else {
                                pageIndex--
                            }
                        }

                        override fun onComplete() {}
                    })
        }

    /**
     * Sends a server-side name search for the current page and page size, but only logs the JSON
     * reply and leaves the list as it is.
     */
    private fun searchData(text: String) { //搜索接口
        val map: MutableMap<String, Any> = LinkedHashMap()
        val userid = UserInfo.getUserInfo(requireContext()).userid
        map["user_id"] = userid
        map["search_name"] = text
        map["page"] = pageIndex
        map["perPage"] = pageSize
        DataInvokeUtil.getLanmeLorApi().getSearchUserList(map)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    override fun onNext(jsonObject: JSONObject) {
                        Log.e(TAG, jsonObject.toString())
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {}
                })
    }

    //单独处理关注，取关行为
    fun attentionAction(position: Int, authorId: String, attention: Boolean) {
        // Logged-out users are sent to login, and no request is made.
        if (!UserInfo.isLogin(requireContext())) {
            LoginUtils.invokeLogin(requireContext())
            return
        }
        // attention is the row's current state, so true means unfollow and false means follow. The
        // two endpoints use different key names for the target, attentioned_uid and
        // attentioned_uids.
        if (attention) { // 取关
            val map: MutableMap<String, String> = HashMap()
            val userid = UserInfo.getUserInfo(requireContext()).userid
            map["attention_uid"] = userid
            map["attentioned_uid"] = authorId
            DataInvokeUtil.getLanmeLorApi().cancelmemberAttention(map).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }
                override fun onNext(s: JSONObject) {
                    Log.e("wy", s.toString())
                    // When the reply's state is false or missing, the row stays unchanged and no
                    // toast is shown. Network errors are ignored too.
                    if (!s.optBoolean("state")) return
                    // position is the adapter position taken when the row was clicked. The bean is
                    // changed in place, and only that row is redrawn.
                    val bean = adapter?.data?.get(position)
                    bean?.isAttention = false
                    adapter?.notifyItemChanged(position)
                    Toast.makeText(requireActivity(), R.string.un_attention_success, Toast.LENGTH_SHORT).show()
                    // Other EventBus subscribers learn about the new follow state for this
                    // authorId.
                    EventBus.getDefault().post(AttentionStateChangeEvent(authorId, false))
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
        } else { // 关注
            val map: MutableMap<String, String> = HashMap()
            val userid = UserInfo.getUserInfo(requireContext()).userid
            map["attention_uid"] = userid
            map["attentioned_uids"] = authorId
            DataInvokeUtil.getLanmeLorApi().memberAttention(map).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }
                override fun onNext(s: JSONObject) {
                    Log.e("wy", s.toString())
                    if (!s.optBoolean("state")) return
                    // Mirrors the unfollow path: the row changes only after a successful state,
                    // and then a follow-true event is posted.
                    val bean = adapter?.data?.get(position)
                    bean?.isAttention = true
                    adapter?.notifyItemChanged(position)
                    Toast.makeText(requireActivity(), R.string.add_attention_success, Toast.LENGTH_SHORT).show()
                    EventBus.getDefault().post(AttentionStateChangeEvent(authorId, true))
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so no EventBus handler can run after the
        // fragment is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * An inner class, so row clicks can call startActivity and attentionAction on the fragment
     * directly.
     */
    inner class ContentAdapter : BaseQuickAdapter<HelpGroupData.DataBean.MetaBean, BaseViewHolder>(R.layout.help_group_fragment_item) {
        override fun convert(helper: BaseViewHolder, item: HelpGroupData.DataBean.MetaBean?) {
            val avatar = helper.getView<CircleImageView>(R.id.avatar)
            val tag = helper.getView<ImageView>(R.id.tag)
            val username = helper.getView<TextView>(R.id.username)
            val privateLetter = helper.getView<ImageView>(R.id.private_letter)
            val status = helper.getView<ImageView>(R.id.status)
            if (item != null){
                GlideUtils.loadUrl(item.getAvatar(), avatar)
                // Both branches hide the tag icon, so helperStatus does not change the row's look
                // at present.
                when (item.helperStatus) {
                    1 //入驻
                    -> {
                        tag.visibility = View.GONE
                    }
                    else -> {
                        tag.visibility = View.GONE
                    }
                }
                username.text = item.nickName
                // A private message needs a non-empty messageUserId and a logged-in IM session. A
                // toast explains whichever one is missing, and the chat does not open.
                privateLetter.setOnClickListener {
                    val id: String? = item.messageUserId
                    if (TextUtils.isEmpty(id)) {
                        ToastUtil.show(mContext, "该融媒号暂不支持发送私信")
                        return@setOnClickListener
                    }
                    if (!TXImManager.getInstance().isLogin) {
                        ToastUtil.show(mContext, "IM SDK未登录")
                        return@setOnClickListener
                    }
                    // The private-message report is sent before the one-to-one (C2C) chat screen
                    // opens with the user's name as the title.
                    BeaconReportManager.getInstance().send_private_message("", "", item.messageUserId)
                    val intent = Intent(mContext, ChatInfoActivity::class.java)
                    intent.putExtra("messageUserId", item.messageUserId)
                    intent.putExtra("chatName", item.nickName)
                    intent.putExtra("type", TIMConversationType.C2C)
                    intent.putExtra("isTopChat", false)
                    startActivity(intent)
                }
                // Three icon states: follow when not followed, mutual when followed and isMutual,
                // and followed otherwise.
                when (item.isAttention) {
                    false -> status.setImageResource(R.drawable.icon_help_attention)
                    else -> status.setImageResource(if (item.isMutual) R.drawable.icon_help_mutual else R.drawable.icon_help_attentioned)
                }
                status.setOnClickListener {
                    // The position is read at click time instead of bind time, so it still matches
                    // the row if items have moved since binding.
                    val adapterPosition = helper.adapterPosition
                    val s = item.id.toString()
                    attentionAction(adapterPosition, s, item.isAttention)
                }
                avatar.setOnClickListener {
                    val intent = Intent(requireContext(), MediaAuthorDetailActivity::class.java)
                    // Rows with an id of 0 or less do nothing on an avatar tap.
                    if (item.id > 0) {
                        var user_id: String
                        // When authorInfo holds a JSON string, its authorId opens the author page.
                        // Otherwise the row's own id goes in as user_id, and author_id is sent as
                        // an empty string.
                        if (!TextUtils.isEmpty(item.authorInfo)) {
                            user_id = JSON.parseObject(item.authorInfo).getString("authorId")
                            intent.putExtra("author_id", user_id)
                        } else {
                            user_id = item.id.toString()
                            intent.putExtra("user_id", user_id)
                            intent.putExtra("author_id", "")
                        }
                        Log.e("user_id", user_id)
                        startActivity(intent)
                    }
                }
            }
        }
    }
}
