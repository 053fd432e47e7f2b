/*
 * Shows a paged list of issue items from getPoliticsList and, when showHelp is set, a horizontal
 * strip of help-group users from findHelpGroupUser above it. newInstance packs the arguments,
 * initArgs reads them back into fields, and initView builds both adapters and starts the first
 * loads. onRefresh and onLoadMore move the shared pageIndex before calling getContentData;
 * getContentData rolls the index back when a page fails. The strip's follow buttons call
 * attentionAction, which changes one item by its adapter position. Follow changes that arrive
 * through EventBus are applied to the matching strip item by id.
 */
package com.fenralia.app.appfactory.fragment.jishibang

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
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

class JsbContentFragment : BaseFragment(),OnRefreshLoadMoreListener {
    companion object {

        /**
         * Stores every argument under the key that initArgs reads back. The "jsbANDbbt" key is
         * never written here, so a fragment made through this factory always reads it as false.
         */
        fun newInstance(type: String, innerType: Int, showHelp: Boolean, hot: Boolean = false,otherUserId: Long = 0,jishitag: Int = 0): JsbContentFragment {
            val args = JsbContentFragment()

            val bundle = Bundle()
            bundle.putString("TYPE", type)
            bundle.putInt("INNER_TYPE", innerType)
            bundle.putBoolean("HOT", hot)
            bundle.putBoolean("SHOW_HELP", showHelp)
            bundle.putLong("OTHER_USERID", otherUserId)
            bundle.putInt("JISHITAG", jishitag)
            args.arguments = bundle

            return args
        }

    }

    /**
     * When above zero, this is sent as innerType. When non-zero, it also makes the empty view
     * toggle after each content load.
     */
    private var innerType = 0
    private var hot = false
    /**
     * A comma-separated list of issue types sent as "types". initArgs falls back to the same value
     * when the TYPE argument is absent.
     */
    private var type : String = "9,10"
    /**
     * One-based page number. onLoadMore increments it, onRefresh resets it to 1, and a failed
     * content page rolls it back by one.
     */
    private var pageIndex = 1
    private var pageSize = 20
    /**
     * Set from the paging block of each successful response. It drives setNoMoreData on the
     * refresh layout.
     */
    var hasNextPage : Boolean = true
    /**
     * Every use is null-safe, so loads still run and only the refresh/load-more spinners are
     * skipped while this is unset.
     */
    var mRefreshLayout: RefreshLayout? = null
    private var contentAdapter: JsbContentAdapter? = null
    private var helpAdapter: HelpAdapter? = null
    /**
     * Defaults to 0 here, but initArgs reads -1 when the argument is missing. Both values fail the
     * "> 0" checks in getContentData, so both mean "no other user".
     */
    private var otherUserID = 0L
    var showHelp = false
    /**
     * Together with otherUserID, this picks which single-user query getContentData builds.
     */
    private var jishitag = 0
    /**
     * When true, this takes priority over the otherUserID/jishitag branches in getContentData.
     */
    private var jsbANDbbt=false;
    override fun getLayoutResID(): Int {
        return R.layout.jsb_content_fragment
    }
    override fun initArgs() {
        super.initArgs()
        arguments?.apply {
            innerType = getInt("INNER_TYPE")
            hot = getBoolean("HOT")
            type = getString("TYPE", "9,10")
            showHelp = getBoolean("SHOW_HELP")
            otherUserID = getLong("OTHER_USERID", -1)
            jishitag = getInt("JISHITAG")
            jsbANDbbt=getBoolean("jsbANDbbt",false)
        }
    }

    /**
     * Registration is guarded because EventBus throws if the same subscriber registers twice.
     * onDestroy undoes it.
     */
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (showHelp) {
            requireView().findViewById<ConstraintLayout>(R.id.helpLayout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.more).setOnClickListener {
                startActivity(Intent(requireContext(),HelpGroupActivity::class.java))
            }
            // The help strip scrolls horizontally. The content list below uses a default vertical
            // manager.
            requireView().findViewById<RecyclerView>(R.id.help_recycler).layoutManager = LinearLayoutManager(requireContext(),RecyclerView.HORIZONTAL,false)
            helpAdapter = HelpAdapter().apply {
                requireView().findViewById<RecyclerView>(R.id.help_recycler).adapter = this
                // A normal user tile opens the author detail page. The extra "join" tile opens
                // JoinHelpGroupActivity when the user is logged in, and the login flow otherwise.
                setOnItemClickListener { adapter, view, position ->
                    var bean=adapter.getItem(position) as HelpGroupData.DataBean.MetaBean
                    if (!bean.isJoinHelperGroup){
                        val intent = Intent(requireContext(), MediaAuthorDetailActivity::class.java)
                        // Tiles with a non-positive id do nothing on click.
                        if (bean.id>0){
                            var authorId: String
                            // When authorInfo JSON exists, its authorId is passed as author_id.
                            // Otherwise the tile's own id goes in as user_id, with an empty
                            // author_id.
                            if (!bean.authorInfo.isNullOrEmpty()){
                                val json=JSON.parseObject(bean.authorInfo)
                                authorId=json.getString("authorId")
                                intent.putExtra("author_id", authorId)
                            }else{
                                authorId=bean.id.toString()
                                intent.putExtra("user_id", authorId)
                                intent.putExtra("author_id", "")
                            }
                            Log.e("user_id", authorId)
                            startActivity(intent)
                        }
                    }else{
                        if (UserInfo.isLogin(requireContext())) {
                            startActivity(Intent(requireContext(), JoinHelpGroupActivity::class.java))
                        } else {
                            LoginUtils.invokeLogin(requireContext())
                        }

                    }

                }
            }
            // pageIndex is still 1 here, so the strip requests its first page.
            getHelpGroupData()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.helpLayout).visibility = View.GONE
        }

        requireView().findViewById<RecyclerView>(R.id.content).layoutManager = LinearLayoutManager(requireContext())
        contentAdapter = JsbContentAdapter(requireContext()).apply {
            requireView().findViewById<RecyclerView>(R.id.content).adapter = this
        }

        getContentData()
    }

    /**
     * Builds the query map and loads one page of issues. The user branch is chosen as follows.
     * jsbANDbbt true means a single-user query by otherUserID. With otherUserID 42 and jishitag 3,
     * the query is querySingleUser=1, userId=42, statusList "1". With otherUserID 42 and jishitag
     * 0, it is watchOther=1 and solveUserId=42. Otherwise the logged-in user's id is sent as
     * userId, if there is one.
     */
    protected fun getContentData() {
        val userInfo=UserInfo.getUserInfo(requireContext())
        val queryMap = mutableMapOf<String, Any>()

        queryMap["pageNumber"] = pageIndex
        queryMap["pageSize"] = pageSize
        queryMap["selectType"] = 1
        queryMap["types"] = type //议题类型：9是议政厅 10是问政厅
        queryMap["source"] = 14 //标识App
        if (innerType > 0) queryMap["innerType"] = innerType//是否问政或者议政

        if (jsbANDbbt){
            // The same id is sent under both usedId and userId.
            queryMap["usedId"] = otherUserID
            queryMap["userId"] = otherUserID
            queryMap["querySingleUser"] =1
            queryMap["statusList"] ="1"
        }else
        if (otherUserID > 0 && jishitag > 0) { //从起事中我参与的、我起的、我解的、我的界面进入
            queryMap["querySingleUser"] =1
            queryMap["userId"] = otherUserID
            queryMap["source"] = 14
            queryMap["statusList"] ="1"
        } else if (otherUserID > 0 && jishitag == 0) { //从我的界面的关注进入
            queryMap["watchOther"] =1
            queryMap["solveUserId"] = otherUserID
            queryMap["querySingleUser"] =1
            queryMap["statusList"] ="1"
        } else if (!userInfo.userid.isNullOrEmpty()) {
            queryMap["userId"] =userInfo.userid
        }

        // Hot lists are sorted by agree count, highest first. Otherwise no order field is sent.
        if (hot) {
            queryMap["orderField"] = "agreeCount"//排序字段
            queryMap["orderDirection"] = "desc"//desc-降序 asc-升序
        }

        val call = DataInvokeUtil.getLanmeLorApi().getPoliticsList(queryMap)

        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // where the adapter and views are updated.
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(it: JSONObject) {
                        // Both spinners are stopped before the state is checked, so they end on
                        // failed responses too.
                        mRefreshLayout?.finishLoadMore()
                        mRefreshLayout?.finishRefresh()
                        Log.e(TAG, it.toString())
                        val state = it.optBoolean("state")
                        if (state) {

                            // The org.json payload is re-serialized and parsed with fastjson into
                            // JsbData.
                            val bean = com.alibaba.fastjson.JSONObject.parseObject(it.toString(), JsbData::class.java)
                            // Page 1 replaces the list and later pages append to it. This is why a
                            // refresh discards everything loaded so far.
                            if (pageIndex == 1) {
                                contentAdapter?.setNewData(bean.data.meta)
                            } else {
                                contentAdapter?.addData(bean.data.meta)
                            }

                            // A missing data or paging block yields false, which marks the list as
                            // having no more data.
                            hasNextPage = bean?.data?.paging?.isHasNextPage ?: false
                            mRefreshLayout?.setNoMoreData(!hasNextPage)


                        } else {
                            if (isAdded) Toast.makeText(requireActivity(), "后台服务器异常", Toast.LENGTH_SHORT).show()
                            // Rolling back means the next load-more asks for the same page again.
                            // For example, page 3 fails, the index returns to 2, and the next
                            // onLoadMore requests page 3 again.
                            if (pageIndex > 1) pageIndex--
                        }

                        //目前给我的界面 我起的 我参与的用的
                        if (innerType != 0 && view != null) {
                            val empty = contentAdapter != null && contentAdapter?.data?.size == 0
                            if (empty)
                                requireView().findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
                            else
                                requireView().findViewById<View>(R.id.empty_view).visibility = View.GONE
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()

                        // A network error leaves the no-more-data flag on the layout untouched. It
                        // only resets the field.
                        hasNextPage = true
                        mRefreshLayout?.finishLoadMore()
                        mRefreshLayout?.finishRefresh()


                        if (pageIndex > 1) pageIndex--

                        //目前给我的界面 我起的 我参与的用的
                        if (innerType != 0 && view != null) {
                            val empty = contentAdapter != null && contentAdapter?.data?.size == 0
                            if (empty)
                                requireView().findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
                            else
                                requireView().findViewById<View>(R.id.empty_view).visibility = View.GONE
                        }
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Loads the help-group strip, sorted by fan count. Each HelpGroupRecommondData item is copied
     * into a HelpGroupData MetaBean, with nickname mapped to nickName and isMutual forced to
     * false. This reuses the shared pageIndex; both callers run it while the index is 1.
     */
    private fun getHelpGroupData() {

        val queryMap = mutableMapOf<String, Any>()
        val userInfo=UserInfo.getUserInfo(requireContext())
        // user_id is sent only for a logged-in user.
        if (userInfo.isLogin){
            queryMap["user_id"] = userInfo.userid
        }
        queryMap["order_field"] = "fansCount" //fansCount:热门 otherInfo.workTime:新晋
        queryMap["helper_status"] = 1 //是否查询帮帮团用户
        queryMap["page_number"] = pageIndex //页索引
        queryMap["page_size"] = 10 //页尺寸
        DataInvokeUtil.getLanmeLorApi().findHelpGroupUser(queryMap)
                .compose(TransUtils.fastJSonTransform(HelpGroupRecommondData::class.java))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(object : Observer<HelpGroupRecommondData> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(it: HelpGroupRecommondData) {
                        Log.e(TAG, it.toString())
                        if (it.isState()) {
                            val meat = java.util.ArrayList<HelpGroupData.DataBean.MetaBean>()
                            it.data.meta.list.forEach {
                                var newMeat=HelpGroupData.DataBean.MetaBean()
                                newMeat.id=it.id
                                newMeat.isMutual=false
                                newMeat.intro=it.intro
                                newMeat.userType=it.userType
                                newMeat.fansCount=it.fansCount
                                newMeat.nickName=it.nickname
                                newMeat.avatar=it.avatar
                                newMeat.mobile=it.mobile
                                newMeat.messageUserId=it.messageUserId
                                newMeat.isAttention = it.isAttention
                                newMeat.occupation=it.occupation
                                newMeat.helperStatus=it.helperStatus
                                newMeat.authorInfo=it.authorInfo
                                meat.add(newMeat)
                            }
                            // When added, the join tile always comes after every user tile.
                            if (userInfo.helperStatus==0) {
                                //当是帮帮团群众的时候 加入帮帮团 [0-未加,1-普通, 2-名人]
                                val joinHelpGroup= HelpGroupData.DataBean.MetaBean()
                                joinHelpGroup.isJoinHelperGroup=true
                                meat.add(joinHelpGroup)
                            }
                            // setNewData replaces the whole strip, so a refresh never duplicates
                            // tiles.
                            helpAdapter?.setNewData(meat)
                        }
                    }

                    // Errors are only printed. The strip keeps whatever it showed before.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * attention is the item's current state. true sends a cancel request and false sends a follow
     * request; note the "attentioned_uid" and "attentioned_uids" keys. The tile at position is
     * flipped and redrawn only when the response's state is true. Not logged in means the login
     * flow starts and nothing is sent.
     */
    fun attentionAction(position: Int,authorId: String, attention : Boolean) {
        if (!UserInfo.isLogin(requireContext())) {
            LoginUtils.invokeLogin(requireContext())
            return
        }

        if (attention) {
            val map = HashMap<String, String>()
            map["attention_uid"] =UserInfo.getUserInfo(requireContext()).userid
            map["attentioned_uid"] = authorId
            DataInvokeUtil.getLanmeLorApi().cancelmemberAttention(map)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<JSONObject> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(t: JSONObject) {
                            Log.e("wy",t.toString())
                            if (!t.optBoolean("state")) return
                            // position is the one captured when the button was clicked. Only the
                            // help strip's data is changed here, not the content list.
                            helpAdapter?.data?.get(position)?.isAttention = false
                            helpAdapter?.notifyItemChanged(position)
                            if (isAdded) Toast.makeText(requireActivity(), R.string.un_attention_success, Toast.LENGTH_SHORT).show()
                        }

                        // Failures are ignored, so the tile keeps its old follow state.
                        override fun onError(e: Throwable) {}

                        override fun onComplete() {}
                    })
        } else {
            val map = HashMap<String, String>()
            map["attention_uid"] = UserInfo.getUserInfo(requireContext()).userid
            map["attentioned_uids"] = authorId
            DataInvokeUtil.getLanmeLorApi().memberAttention(map)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<JSONObject> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(t: JSONObject) {
                            Log.e("wy",t.toString())
                            if (!t.optBoolean("state")) return
                            helpAdapter?.data?.get(position)?.isAttention =  true
                            helpAdapter?.notifyItemChanged(position)
                            if (isAdded) Toast.makeText(requireActivity(), R.string.add_attention_success, Toast.LENGTH_SHORT).show()
                        }

                        override fun onError(e: Throwable) {}

                        override fun onComplete() {}
                    })
        }

    }

    /**
     * Declared inner so the row bindings can reach the fragment's requireContext, startActivity
     * and attentionAction.
     */
    inner class HelpAdapter : BaseQuickAdapter<HelpGroupData.DataBean.MetaBean, BaseViewHolder>(R.layout.help_group_item) {

        override fun convert(helper: BaseViewHolder, item: HelpGroupData.DataBean.MetaBean?) {
            val avatar = helper.getView<CircleImageView>(R.id.avatar)
            val userType = helper.getView<ImageView>(R.id.user_tag)
            val helpGroup = helper.getView<ImageView>(R.id.help_group)
            val userName = helper.getView<TextView>(R.id.username)
            val occuption = helper.getView<TextView>(R.id.profession)
            val attentionStatus = helper.getView<TextView>(R.id.attention_status)
            val join = helper.getView<ImageView>(R.id.join)
            item?.apply {
                userName.paint.isFakeBoldText = true
                // The join tile reuses the user row layout. It hides the avatar, occupation and
                // follow button, and shows the join image instead.
                if (isJoinHelperGroup) {//加入帮帮团
                    helpGroup.visibility = View.VISIBLE
                    join.visibility = View.VISIBLE
                    userName.text = "加入帮帮团"
                    avatar.visibility = View.INVISIBLE
                    userType.visibility=View.GONE
                    attentionStatus.visibility = View.GONE
                    occuption.visibility = View.INVISIBLE
                } else {
                    // the local avatar view shadows the bean's avatar url, hence this.avatar
                    GlideUtils.loadUrl(this.avatar, avatar, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())

                    userName.text = nickName
                    // A null occupation shows the placeholder text "暂无".
                    occuption.text = occupation ?: "暂无"
                    avatar.visibility = View.VISIBLE
                    userType.visibility=View.GONE
                    occuption.visibility = View.VISIBLE
                    attentionStatus.visibility = View.VISIBLE
                    helpGroup.visibility = View.GONE
                    join.visibility = View.GONE

                    // A followed user gets a grey outlined button with no padding or icon. An
                    // unfollowed user gets a padded gradient button with a leading add icon. Both
                    // branches set every property, so recycled rows never keep the other state's
                    // styling.
                    if (isAttention) {
                        attentionStatus.visibility = View.VISIBLE
                        attentionStatus.setText(R.string.hadAttention)
                        attentionStatus.setPaddingRelative(0, 0, 0, 0)
                        attentionStatus.setTextColor(Color.parseColor("#A8ACBC"))
                        attentionStatus.setBackgroundResource(R.drawable.shape_stroke_a8acbc_bg)
                        attentionStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    } else {
                        attentionStatus.visibility = View.VISIBLE
                        attentionStatus.setText(R.string.un_attentioned)
                        val padding = mContext.getResources().getDimension(R.dimen.dimen6).toInt()
                        attentionStatus.setPaddingRelative(padding, 0, padding, 0)
                        attentionStatus.setTextColor(Color.parseColor("#011A9E"))
                        attentionStatus.setBackgroundResource(R.drawable.shape_stroke_gradient_00a0e9_4364f7_bg)
                        attentionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_home_add, 0, 0, 0)
                    }
                }

                // The listener is attached on every row, but the join view is visible only on the
                // join tile.
                join.setOnClickListener {
                    if (UserInfo.isLogin(requireContext())) {
                        startActivity(Intent(requireContext(), JoinHelpGroupActivity::class.java))
                    } else {
                        LoginUtils.invokeLogin(requireContext())
                    }
                }
                // The position is read when clicked, not when bound. The current isAttention
                // decides whether to follow or unfollow.
                attentionStatus.setOnClickListener {
                    attentionAction(helper.adapterPosition, id.toString(), isAttention)
                }
            }

        }

    }

    /**
     * A pull-to-refresh resets to the first page and reloads both the content list and the help
     * strip.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getContentData()
        getHelpGroupData()
    }

    /**
     * The index moves forward before the request. getContentData undoes the step if that page
     * fails.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        getContentData()
    }

    /**
     * Unregistering pairs with the registration in initView, so no events reach a destroyed
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Runs on the main thread. It finds the first strip item whose id, as a string, equals
     * event.id, sets its follow flag and redraws only that row. Ids that match nothing are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAttentionStateChange(event: AttentionStateChangeEvent) {
        val list = helpAdapter?.data
        val size = list?.size ?: 0
        var index = -1
        for (i in 0 until size) {
            val bean = list?.get(i)
            if (bean != null && bean.id.toString() == event.id) {
                index = i
                bean.isAttention = event.attention
                break
            }
        }
        if (index != -1) helpAdapter?.notifyItemChanged(index)
    }


}
