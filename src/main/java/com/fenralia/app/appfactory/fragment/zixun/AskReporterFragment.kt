/*
 * Shows a horizontal strip of recommended helper users above a paged vertical content list, and
 * loads each from its own API request. initView wires pull-to-refresh and load-more, builds both
 * adapters, then fires both requests. Refresh and the error-retry image reload both lists from
 * page 1, while load-more only advances the content list. Both requests read the shared pageIndex
 * field. Tapping a helper card's follow badge goes through attentionAction, which follows or
 * unfollows, flips that card's isAttention and posts an AttentionStateChangeEvent on the default
 * EventBus.
 */
package com.fenralia.app.appfactory.fragment.zixun

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.jishibang.AttentionStateChangeEvent
import com.fenralia.app.appfactory.fragment.jishibang.HelpGroupActivity
import com.fenralia.app.appfactory.fragment.jishibang.HelpGroupData
import com.fenralia.app.appfactory.fragment.jishibang.HelpGroupRecommondData
import com.fenralia.app.appfactory.fragment.jishibang.JoinHelpGroupActivity
import com.fenralia.app.appfactory.fragment.jishibang.JsbContentAdapter
import com.fenralia.app.appfactory.fragment.jishibang.JsbData
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.spider.ITokenCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.interfaces.ILanmeLorAttention

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor
import org.json.JSONObject

class AskReporterFragment : HqyNavFragment() {
    /**
     * Filled by initArgs from the "catalog" argument, or with a blank CatalogItem when that
     * argument is absent.
     */
    private var catalogItem: CatalogItem? = null
    /**
     * Taken from the "id" argument in initArgs; stays empty when no id is passed.
     */
    private var navigateId = ""

    override fun getLayoutResID(): Int {
        return R.layout.ask_reporter_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingView = findViewById(R.id.mLoadingView)
        initStateView()
        // The state view's image works as a retry button. Unless a load is already showing, it
        // switches to the loading state and reloads both lists from page 1, the same as
        // pull-to-refresh.
        loadingImage.setOnClickListener {
            if (currentState != TYPE_LOADING) {
                showStateView(TYPE_LOADING, false)
                pageIndex = 1
                getHelpGroupData()
                getContentData()
            }
        }

        // The "more" link opens the full helper-group list only for logged-in users. Otherwise it
        // starts the login flow and does nothing else, so the user must tap again after logging
        // in.
        requireView().findViewById<LinearLayout>(R.id.more_layout).setOnClickListener {
            if (UserInfo.isLogin(requireContext())) {
                startActivity(Intent(requireContext(), HelpGroupActivity::class.java))
            } else {
                LoginUtils.invokeLogin(requireContext())
            }
        }
    }

    override fun initArgs() {
        super.initArgs()
        // Fresh fragment arguments take priority and are copied into saveInstanceArguments, so the
        // same values are there on recreation. When there are none, the saved copy is read
        // instead. In both cases a missing "id" gives an empty navigateId and a missing "catalog"
        // gives a new CatalogItem.
        if (fragmentArguments != null) {
            saveInstanceArguments = fragmentArguments
            navigateId = if (saveInstanceArguments?.getString("id") != null) saveInstanceArguments!!.getString("id")!! else ""
            catalogItem = saveInstanceArguments?.getParcelable("catalog") ?: CatalogItem()
        } else if (saveInstanceArguments != null) {
            navigateId = if (saveInstanceArguments?.getString("id") != null) saveInstanceArguments!!.getString("id")!! else ""
            catalogItem = saveInstanceArguments?.getParcelable("catalog") ?: CatalogItem()
        }
    }

    override fun initView() {
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true) //是否开启下拉刷新功能
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true) //是否开启上拉加载功能
        // Refresh resets pageIndex to 1 and reloads the helper strip and the content. Load more
        // only bumps pageIndex, so page 2 becomes 3 and getContentData appends page 3. The content
        // callbacks stop both spinners and step pageIndex back on failure.
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getHelpGroupData()
                getContentData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex++
                getContentData()
            }
        })
        // The adapters must exist before the requests run, because the response callbacks write
        // into helpAdapter and contentAdapter.
        initRecyclerView()
        getHelpGroupData()
        getContentData()
    }

    /**
     * Holds the helper cards. The attention callbacks index into its data by adapter position to
     * flip isAttention and redraw one row.
     */
    var helpAdapter: HelpAdapter? = null
    private fun initRecyclerView() {
        // Resets paging, so the first content request asks for page 1 and replaces the list
        // instead of appending to it.
        pageIndex = 1
        requireView().findViewById<RecyclerView>(R.id.help_recycler).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        helpAdapter = HelpAdapter()
        requireView().findViewById<RecyclerView>(R.id.help_recycler).adapter = helpAdapter
        // A card opens the author detail page with the userId that getHelpGroupData copied from
        // the server id.
        helpAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val metaBean = adapter.getItem(position) as HelpGroupData.DataBean.MetaBean
            val intent = Intent(requireContext(), MediaAuthorDetailActivity::class.java)
            intent.putExtra("author_id", metaBean.userId)
            startActivity(intent)
        }

        // The vertical content list is drawn by JsbContentAdapter. getContentData replaces or
        // appends its data depending on the page.
        requireView().findViewById<RecyclerView>(R.id.content).layoutManager = LinearLayoutManager(requireContext())
        contentAdapter = JsbContentAdapter(requireContext())
        requireView().findViewById<RecyclerView>(R.id.content).adapter = contentAdapter
    }

    /**
     * Requests helpers with helper_status 1, ordered by fansCount, 10 per page. page_number reads
     * the shared pageIndex, and every caller shown sets it to 1 just before, so the strip holds
     * the first page of 10. The user id is sent only when logged in.
     */
    private fun getHelpGroupData() {
        val params = mutableMapOf<String, Any>()
        val userInfo = UserInfo.getUserInfo(requireContext())
        if (userInfo.isLogin) {
            params.put("user_id", userInfo.userid)
        }
        params.put("order_field", "fansCount")
        params.put("helper_status", 1)
        params.put("page_number", pageIndex)
        params.put("page_size", 10)
        DataInvokeUtil.getLanmeLorApi().findHelpGroupUser(params).
        compose(TransUtils.fastJSonTransform(HelpGroupRecommondData::class.java)).
        compose(RxUtils.schedulersTransformer()).subscribe(object : Observer<HelpGroupRecommondData> {
            // Tracked in compositeDisposable together with the fragment's other subscriptions.
            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onNext(t: HelpGroupRecommondData) {
                // Each callback checks that the host activity still exists and is not finishing or
                // destroyed before it touches views, since the response can arrive after the
                // screen is gone.
                if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
                    Log.e(TAG, "$t")
                    // The state view is closed even when isState is false. In that case the strip
                    // keeps its previous cards.
                    closeStateView()
                    if (t.isState) {
                        // Server items are copied into MetaBean, the type the adapter and click
                        // handlers use. nickname maps to nickName, id also fills userId (the
                        // author page a card opens), and isMutual is always false here.
                        val list = mutableListOf<HelpGroupData.DataBean.MetaBean>()
                        for (metaBean in t.data.meta.list) {
                            val bean = HelpGroupData.DataBean.MetaBean()
                            bean.id = metaBean.id
                            bean.userId = metaBean.id.toString()
                            bean.isMutual = false
                            bean.intro = metaBean.intro
                            bean.userType = metaBean.userType
                            bean.fansCount = metaBean.fansCount
                            bean.nickName = metaBean.nickname
                            bean.avatar = metaBean.avatar
                            bean.mobile = metaBean.mobile
                            bean.messageUserId = metaBean.messageUserId
                            bean.isAttention = metaBean.isAttention
                            bean.occupation = metaBean.occupation
                            bean.helperStatus = metaBean.helperStatus
                            list.add(bean)
                        }
                        // userInfo is the snapshot read when the request was built. A helperStatus
                        // of 0 appends one placeholder bean flagged isJoinHelperGroup, so 10
                        // helpers give 11 cards with the join card last. HelpAdapter draws that
                        // card as the join prompt.
                        if (userInfo.helperStatus == 0) {
                            //未申请帮帮团
                            val bean = HelpGroupData.DataBean.MetaBean()
                            bean.isJoinHelperGroup = true
                            list.add(bean)
                        }
                        // setNewData replaces the whole strip, so a refresh never duplicates
                        // cards.
                        helpAdapter?.setNewData(list)
                    }
                }
            }

            override fun onError(e: Throwable) {
                if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
                    e.printStackTrace()
                    // A failed helper request switches the page to the network-error state. Its
                    // image then acts as the retry button wired in onViewCreated.
                    showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                }
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * Shared by both requests. The content list pages by it, and the helper request sends it as
     * page_number. It starts at 1 and steps back after a failed load-more.
     */
    private var pageIndex = 1
    /**
     * Content page size only; the helper request uses its own size of 10.
     */
    private var pageSize = 20
    /**
     * Follows the server's paging flag and drives setNoMoreData on success. A network error sets
     * it back to true.
     */
    var hasNextPage = true
    private var contentAdapter: JsbContentAdapter? = null
    /**
     * Loads one content page with types "10" and innerType 1. userId and source 1 are sent only
     * when a user id is stored, so anonymous requests carry neither.
     */
    private fun getContentData() {
        val paramsMap = mutableMapOf<String, Any>()
        val userInfo = UserInfo.getUserInfo(requireContext())
        paramsMap.put("pageNumber", pageIndex)
        paramsMap.put("pageSize", pageSize)
        if (!userInfo.userid.isNullOrEmpty()) {
            paramsMap.put("userId", userInfo.userid)
            paramsMap.put("source", 1)
        }
        paramsMap.put("types", "10")
        paramsMap.put("innerType", 1)
        // The network call runs on the io scheduler and callbacks arrive on the main thread, so
        // onNext can update views directly.
        DataInvokeUtil.getLanmeLorApi().getPoliticsList(paramsMap).subscribeOn(Schedulers.io()).
        observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<JSONObject> {
            override fun onNext(t: JSONObject) {
                if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
                    // Both spinners are stopped first, whatever the response says, so neither
                    // gesture stays stuck.
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                    Log.e(TAG, "$t")
                    if (t.optBoolean("state")) {
                        // The org.json response is turned back into a string and parsed with
                        // fastjson into JsbData.
                        val result = com.alibaba.fastjson.JSONObject.parseObject(t.toString(), JsbData::class.java)
                        // Page 1 replaces the list, which covers the initial load, refresh and
                        // retry. Later pages append.
                        if (pageIndex == 1) {
                            contentAdapter?.setNewData(result.data.meta)
                        } else {
                            contentAdapter?.addData(result.data.meta)
                        }
                        // A missing paging block counts as no next page. That shows the
                        // no-more-data footer and stops further load-more.
                        hasNextPage = result?.data?.paging?.isHasNextPage ?: false
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout)?.setNoMoreData(!hasNextPage)
                    } else {
                        // A false state shows a server-error toast and rolls back the page
                        // counter. A failed page 3 leaves pageIndex at 2, so the next load-more
                        // asks for page 3 again. Page 1 is never decremented.
                        Toast.makeText(requireActivity(), "后台服务器异常", Toast.LENGTH_SHORT).show()
                        if (pageIndex > 1) {
                            pageIndex--
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
                if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
                    e.printStackTrace()
                    // Sets hasNextPage to true without touching the no-more-data footer, stops
                    // both spinners and rolls back pageIndex like the false-state branch. No toast
                    // is shown.
                    hasNextPage = true
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                    if (pageIndex > 1) {
                        pageIndex--
                    }
                }
            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    /**
     * Binds cards for the horizontal strip. Rows are recycled, so each branch sets the visibility
     * of every view it uses, and a join card reused for a helper, or the reverse, shows no
     * leftover views.
     */
    inner class HelpAdapter : BaseQuickAdapter<HelpGroupData.DataBean.MetaBean, BaseViewHolder>(R.layout.help_group_item) {
        override fun convert(helper: BaseViewHolder, item: HelpGroupData.DataBean.MetaBean?) {
            val avatar = helper.getView<CircleImageView>(R.id.avatar)
            val user_tag = helper.getView<ImageView>(R.id.user_tag)
            val help_group = helper.getView<ImageView>(R.id.help_group)
            val username = helper.getView<TextView>(R.id.username)
            val profession = helper.getView<TextView>(R.id.profession)
            val attentionStatus = helper.getView<TextView>(R.id.attention_status)
            val join = helper.getView<ImageView>(R.id.join)
            item?.let {
                username.paint.isFakeBoldText = true
                // The placeholder shows the join icon and label. Avatar and profession are
                // INVISIBLE rather than GONE, so they still take up layout space, while the tag
                // and follow badge are GONE.
                if (it.isJoinHelperGroup) {
                    help_group.visibility = View.VISIBLE
                    join.visibility = View.VISIBLE
                    username.text = "加入帮帮团"
                    avatar.visibility = View.INVISIBLE
                    user_tag.visibility = View.GONE
                    attentionStatus.visibility = View.GONE
                    profession.visibility = View.INVISIBLE
                } else {
                    // The avatar is loaded by URL with the app's default drawable. A null
                    // occupation shows "暂无".
                    GlideUtils.loadUrl(it.avatar, avatar, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                    username.text = it.nickName
                    profession.text = it.occupation ?: "暂无"
                    avatar.visibility = View.VISIBLE
                    user_tag.visibility = View.VISIBLE
                    profession.visibility = View.VISIBLE
                    attentionStatus.visibility = View.VISIBLE
                    help_group.visibility = View.GONE
                    join.visibility = View.GONE
                    // Followed: grey outlined badge with no padding and no icon. Not followed:
                    // coloured text on a gradient outline, dimen6 horizontal padding and the
                    // icon_home_add drawable at the start. Both branches reset padding, colour,
                    // background and icon, so a recycled row never keeps the other style.
                    if (it.isAttention) {
                        attentionStatus.visibility = View.VISIBLE
                        attentionStatus.setText(R.string.hadAttention)
                        attentionStatus.setPaddingRelative(0, 0, 0, 0)
                        attentionStatus.textColor = Color.parseColor("#A8ACBC")
                        attentionStatus.backgroundResource = R.drawable.shape_stroke_a8acbc_bg
                        attentionStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    } else {
                        attentionStatus.visibility = View.VISIBLE
                        attentionStatus.setText(R.string.un_attentioned)
                        val paddingH = mContext.getResources().getDimension(R.dimen.dimen6).toInt()
                        attentionStatus.setPaddingRelative(paddingH, 0, paddingH, 0)
                        attentionStatus.textColor = Color.parseColor("#011A9E")
                        attentionStatus.backgroundResource = R.drawable.shape_stroke_gradient_00a0e9_4364f7_bg
                        attentionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_home_add, 0, 0, 0)
                    }
                }
                // The join listener is set on every row, but the join view is VISIBLE only on the
                // placeholder card.
                join.setOnClickListener {
                    if (UserInfo.isLogin(requireContext())) {
                        startActivity(Intent(requireContext(), JoinHelpGroupActivity::class.java))
                    } else {
                        LoginUtils.invokeLogin(requireContext())
                    }
                }
                // The position is read at tap time, while the id and the current isAttention come
                // from the item bound here. isAttention true leads to an unfollow and false to a
                // follow.
                attentionStatus.setOnClickListener { _ ->
                    attentionAction(helper.adapterPosition, "${it.id}", it.isAttention)
                }
            }
        }
    }

    /**
     * A token-checked follow path. SpiderKit calls back through onLoginNext, onNoLogin,
     * onTokenSuccess or onTokenFail. On token success it unfollows when attention is true and
     * follows otherwise through LanmeLorDetailController, then flips and redraws the card at
     * position.
     */
    private fun checkAccessToken(position: Int, authorId: String, attention: Boolean) {
        SpiderKit.checkAccessToken(requireContext(), object : ITokenCall {
            override fun onLoginNext(userInfo: UserInfo): Boolean {
                if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
                    // Stops a user from following their own account by comparing authorId with the
                    // stored spider_userid. It returns false then, and also when the activity is
                    // gone.
                    if (authorId == userInfo.spider_userid) {
                        Toast.makeText(requireActivity(), "不支持用户自己关注自己", Toast.LENGTH_SHORT).show()
                        return false
                    }
                    return true
                }
                return false
            }

            override fun onNoLogin() {
                if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
                    // Login is started only if UserInfo still reports the user as logged out.
                    if (!UserInfo.isLogin(requireContext())) {
                        LoginUtils.invokeLogin(requireContext())
                    }
                }
            }

            override fun onTokenSuccess(userInfo: UserInfo) {
                if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
                    // attention true means the card shows as followed, so this branch unfollows.
                    // Success sets isAttention false and redraws that one row. No EventBus event
                    // is posted on this path.
                    if (attention) {
                        LanmeLorDetailController().unAttention(userInfo.access_token, authorId, object : ILanmeLorAttention {
                            override fun updateAttention(hasAttention: Boolean) {
                                helpAdapter?.data?.get(position)?.isAttention = false
                                helpAdapter?.notifyItemChanged(position)
                                Toast.makeText(requireActivity(), R.string.un_attention_success, Toast.LENGTH_SHORT).show()
                            }

                            override fun updateAttentionError() {
                                Toast.makeText(requireActivity(), R.string.un_attention_failed, Toast.LENGTH_SHORT).show()
                            }

                            override fun updateAttentionError(description: String?) {
                                Toast.makeText(requireActivity(), R.string.un_attention_failed, Toast.LENGTH_SHORT).show()
                            }
                        })
                    } else {
                        LanmeLorDetailController().attention(userInfo.access_token, authorId, object : ILanmeLorAttention {
                            override fun updateAttention(hasAttention: Boolean) {
                                helpAdapter?.data?.get(position)?.isAttention = true
                                helpAdapter?.notifyItemChanged(position)
                                Toast.makeText(requireActivity(), R.string.add_attention_success, Toast.LENGTH_SHORT).show()
                            }

                            override fun updateAttentionError() {
                                Toast.makeText(requireActivity(), R.string.sub_fail, Toast.LENGTH_SHORT).show()
                            }

                            override fun updateAttentionError(description: String?) {
                                Toast.makeText(requireActivity(), R.string.sub_fail, Toast.LENGTH_SHORT).show()
                            }
                        })
                    }
                }
            }

            // A token failure only shows a toast, choosing the unfollow or follow failure text by
            // the same attention flag.
            override fun onTokenFail() {
                if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
                    if (attention) {
                        Toast.makeText(requireActivity(), R.string.un_attention_failed, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(requireActivity(), R.string.sub_fail, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }


    /**
     * Follows or unfollows through the member API for a logged-in user. attention is the card's
     * current state: true sends cancelmemberAttention with key attentioned_uid, and false sends
     * memberAttention with key attentioned_uids. Both requests set attention_uid to the user's own
     * id.
     */
    fun attentionAction(position: Int, authorId: String, attention: Boolean) {
        if (UserInfo.isLogin(requireContext())) {
            if (attention) {
                val paramsMap: MutableMap<String, String> = HashMap()
                paramsMap["attention_uid"] = UserInfo.getUserInfo(requireContext()).userid
                paramsMap["attentioned_uid"] = authorId
                // The request runs on the computation scheduler and its result is delivered on the
                // main thread.
                DataInvokeUtil.getLanmeLorApi().cancelmemberAttention(paramsMap).subscribeOn(Schedulers.computation()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(object : io.reactivex.Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: JSONObject) {
                        Log.e("wy", "$t")
                        // Only a state of true changes anything. The row at position is flipped
                        // and redrawn if the activity is alive, and the event is posted even when
                        // it is not. A false state or an error leaves the card unchanged and shows
                        // nothing.
                        if (t.optBoolean("state")) {
                            if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
                                helpAdapter?.data?.get(position)?.isAttention = false
                                helpAdapter?.notifyItemChanged(position)
                                Toast.makeText(requireActivity(), R.string.un_attention_success, Toast.LENGTH_SHORT).show()
                            }
                            EventBus.getDefault().post(AttentionStateChangeEvent(authorId, false))
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
            } else {
                val paramsMap: MutableMap<String, String> = HashMap()
                paramsMap["attention_uid"] = UserInfo.getUserInfo(requireContext()).userid
                paramsMap["attentioned_uids"] = authorId
                DataInvokeUtil.getLanmeLorApi().memberAttention(paramsMap).subscribeOn(Schedulers.computation()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(object : io.reactivex.Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: JSONObject) {
                        Log.e("wy", "$t")
                        // Mirrors the unfollow branch: success sets isAttention true, redraws the
                        // row, shows a toast and posts the event with true.
                        if (t.optBoolean("state")) {
                            if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
                                helpAdapter?.data?.get(position)?.isAttention = true
                                helpAdapter?.notifyItemChanged(position)
                                Toast.makeText(requireActivity(), R.string.add_attention_success, Toast.LENGTH_SHORT).show()
                            }
                            EventBus.getDefault().post(AttentionStateChangeEvent(authorId, true))
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
            }
        } else {
            // When not logged in, nothing is sent and the user must tap again after logging in.
            LoginUtils.invokeLogin(requireContext())
        }
    }
}
