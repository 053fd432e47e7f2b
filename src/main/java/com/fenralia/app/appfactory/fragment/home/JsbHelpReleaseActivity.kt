/*
 * Shows the signed-in user's own posts as a paged list grouped under date headers, and lets the
 * user select some or all of them for deletion. onCreate wires the refresh, load-more, manage and
 * delete controls and loads the first page. getData fetches one page and inserts a header bean
 * wherever a new date label appears, then hands the rows to ContentAdapter. Checkbox taps in the
 * adapter report ids through OnDeleteListener into deleteSet. The delete actions post to the
 * server and then reload or clear the list. pageIndex, dateSet, deleteSet, deleteIds and manage
 * are shared across these callbacks, so any reset must touch them together.
 */
package com.fenralia.app.appfactory.fragment.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.load.Transformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.jishibang.JsbBean
import com.fenralia.app.appfactory.fragment.jishibang.JsbData
import com.fenralia.app.appfactory.fragment.jishibang.JsbDetailActivity
import com.fenralia.app.appfactory.fragment.jishibang.JsbKit
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.nav2.utils.DateUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.appcloud.project.gxapp.view.widget.CommonDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.utils.TimeUtils

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.jsb_help_release_activity.*

import org.json.JSONObject

class JsbHelpReleaseActivity : BaseBackActivity(){
    override fun getLayoutResID(): Int {
        return R.layout.jsb_help_release_activity
    }
    /**
     * 1-based page number sent as pageNumber. Refresh sets it to 1 and load-more increments it
     * before the request. A failed request decrements it again, so the next load-more retries the
     * same page. For example, if page 3 fails, it drops back to 2 and the next pull asks for 3
     * again.
     */
    private var pageIndex = 1
    /**
     * Date labels that already have a header row, in insertion order. It is cleared only when page
     * 1 loads, so a later page that continues the same day adds no second header.
     */
    private val dateSet = linkedSetOf<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refresh_layout.setEnableRefresh(true)
        refresh_layout.setEnableLoadMore(true)
        // Refresh always restarts from page 1, while load-more advances the page before fetching.
        // Both rely on getData to stop the spinners.
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex++
                getData()
            }
        })
        content.layoutManager = LinearLayoutManager(this)
        contentAdapter = ContentAdapter()
        contentAdapter.listener = deleteListener
        content.adapter = contentAdapter
        // The counter starts at zero and is rewritten from deleteSet.size whenever the selection
        // changes.
        delete.text = String.format(getString(R.string.delete_num), 0)
        back.setOnClickListener { finish() }
        // manage is true outside selection mode. The first branch enters selection mode: it shows
        // the delete bar, sets the adapter's show flag and rebinds every row so the checkboxes
        // appear. The second branch leaves it and wipes every bean's isSelected flag, the counter
        // and both id holders, so no selection survives.
        more.setOnClickListener {
            if (manage) {
                manage = false
                delete_layout.visibility = View.VISIBLE
                contentAdapter.show = true
                contentAdapter.notifyItemRangeChanged(0, contentAdapter.itemCount)
                more.text = "完成"
            } else {
                manage = true
                delete_layout.visibility = View.GONE
                contentAdapter.show = false
                val data = contentAdapter.data
                for (l in data) {
                    l.isSelected = false
                 }
                delete.text = String.format(getString(R.string.delete_num), 0)
                deleteIds.clear()
                deleteSet.clear()
                contentAdapter.notifyItemRangeChanged(0, contentAdapter.itemCount)
                more.text = "管理"
            }
        }
        // Tapping the empty view retries the first page. The view is hidden again only when that
        // page comes back with rows.
        empty.setOnClickListener {
            pageIndex = 1
            getData()
        }
        // An empty selection only shows a toast. Otherwise deleteIds is rebuilt as a comma before
        // every id, for example deleteSet {4, 9} gives ",4,9", and delete() drops the leading
        // comma. HashSet iteration fixes no id order.
        delete.setOnClickListener {
            if (deleteSet.size == 0) {
                ToastUtil.show(this, "请选择要删除的作品")
            } else {
                deleteIds.clear()
                for (id in deleteSet) {
                    deleteIds.append(",").append(id)
                }
                CommonDialog.Builder().builder(this)
                        .setTitle("")
                        .setMsg("确认删除" + deleteSet.size + "条作品吗?")
                        .setLeftButton(getString(com.fenralia.app.newsmodule.R.string.quxiao))
                        .setRightButton("删除") { _, _ ->
                            delete()
                        }.create()
                        .show()
            }
        }
        // Asks for confirmation and then removes every post of the user through deleteAll.
        delete_all.setOnClickListener {
            CommonDialog.Builder().builder(this)
                    .setTitle("")
                    .setMsg("确认删除全部作品吗?")
                    .setLeftButton(getString(com.fenralia.app.newsmodule.R.string.quxiao))
                    .setRightButton("删除") { _, _ ->
                        deleteAll()
                    }.create()
                    .show()
        }
        getData()
    }

    /**
     * Sends the selected ids joined by commas. It relies on the click handler having just filled
     * deleteIds, so substring(1) turns ",4,9" into "4,9". A missing user id is sent as an empty
     * string.
     */
    private fun delete() {
        val map: MutableMap<String, Any?> = LinkedHashMap()
        val userid = UserInfo.getUserInfo(this).userid
        map["user_id"] = userid ?: ""
        val substring = deleteIds.substring(1)
        map["ids"] = substring
        DataInvokeUtil.getLanmeLorApi().deleteJsb(map)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(object : Observer<JSONObject> {
                    public override fun onSubscribe(d: Disposable) {
                        // The subscription is registered in the base class's mCompositeDisposable,
                        // like every other request here.
                        mCompositeDisposable.add(d)
                    }

                    public override fun onNext(t: JSONObject) {
                        Log.e(TAG, t.toString())
                        // The response's state flag decides success. On success the selection and
                        // counter are cleared and page 1 is reloaded, which rebuilds the headers
                        // from scratch. Selection mode itself stays on.
                        if (t.optBoolean("state")) {
                            Toast.makeText(this@JsbHelpReleaseActivity, "删除成功", Toast.LENGTH_SHORT).show()
                            delete.text = String.format(getString(R.string.delete_num), 0)
                            deleteIds.clear()
                            deleteSet.clear()
                            pageIndex = 1
                            getData()
                        } else {
                            // On failure the selection is kept, so the user can retry with the
                            // same items.
                            Toast.makeText(this@JsbHelpReleaseActivity, "删除失败", Toast.LENGTH_SHORT).show()
                        }
                    }

                    // A transport error is treated like a refused delete: the selection stays and
                    // a toast is shown.
                    public override fun onError(e: Throwable) {
                        e.printStackTrace()
                        Log.e(TAG, e.message.toString())
                        Toast.makeText(this@JsbHelpReleaseActivity, "删除失败", Toast.LENGTH_SHORT).show()
                    }

                    public override fun onComplete() {

                    }
                })
    }

    /**
     * Sends only the user id, so the server decides which posts to remove. No ids or selection are
     * involved.
     */
    private fun deleteAll() {
        val map: MutableMap<String, Any?> = LinkedHashMap()
        val userid = UserInfo.getUserInfo(this).userid
        map["user_id"] = userid ?: ""
        DataInvokeUtil.getLanmeLorApi().deleteJsbAll(map)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(object : Observer<JSONObject> {
                    public override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    public override fun onNext(t: JSONObject) {
                        Log.e(TAG, t.toString())
                        if (t.optBoolean("state")) {
                            Toast.makeText(this@JsbHelpReleaseActivity, "删除成功", Toast.LENGTH_SHORT).show()
                            delete.text = String.format(getString(R.string.delete_num), 0)
                            deleteIds.clear()
                            deleteSet.clear()
                            // Runs the manage toggle above. From selection mode this returns to
                            // normal mode and clears the selections. The list is then emptied
                            // locally and the empty view is shown without another fetch.
                            more.performClick()
                            contentAdapter.show = false
                            contentAdapter.setNewData(ArrayList())
                            refresh_layout.visibility = View.GONE
                            empty.visibility = View.VISIBLE
                        } else {
                            Toast.makeText(this@JsbHelpReleaseActivity, "删除失败", Toast.LENGTH_SHORT).show()
                        }
                    }

                    public override fun onError(e: Throwable) {
                        e.printStackTrace()
                        Log.e(TAG, e.message.toString())
                        Toast.makeText(this@JsbHelpReleaseActivity, "删除失败", Toast.LENGTH_SHORT).show()
                    }

                    public override fun onComplete() {

                    }
                })
    }

    /**
     * Requests one page of 20 of the user's posts, with fixed filter values types "9",
     * querySingleUser true and selectType 1. The network call runs on the io scheduler and the
     * results arrive on the main thread, because they touch views.
     */
    private fun getData() {
        val map: MutableMap<String, Any?> = LinkedHashMap()
        val info = UserInfo.getUserInfo(this)
        map["pageNumber"] = pageIndex
        map["pageSize"] = 20
        val userid = info.userid
        map["userId"] = userid ?: ""
        map["types"] = "9"
        map["querySingleUser"] = true
        map["selectType"] = 1
        DataInvokeUtil.getLanmeLorApi().getPoliticsList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(data: JSONObject) {
                        // Both indicators are stopped on every response, whichever gesture started
                        // the request.
                        refresh_layout.finishRefresh()
                        refresh_layout.finishLoadMore()
                        Log.e(TAG, data.toString())
                        if (data.optBoolean("state")) {
                            // The raw response is parsed a second time with fastjson into the
                            // typed JsbData model.
                            val jsbData = com.alibaba.fastjson.JSONObject.parseObject(data.toString(), JsbData::class.java)
                            // Load-more is disabled once the server reports no next page.
                            refresh_layout.setNoMoreData(!jsbData.data.paging.isHasNextPage)
                            // A first-page load starts over, so stale selections and date labels
                            // from the previous list are dropped before the new rows are built.
                            if (pageIndex==1){
                                deleteIds.clear()
                                deleteSet.clear()
                                dateSet.clear()
                            }
                            val list = arrayListOf<JsbBean>()
                            for (jsbBean in  jsbData.data.meta) {
                                // Each post gets a relative time label. The first time a label is
                                // seen, a header bean carrying that label and the formatted create
                                // time goes in ahead of the post. For example, posts labelled A,
                                // A, B become header A, post, post, header B, post.
                                val timeSpanByNow = TimeUtils.getFriendlyTimeSpanByNow(jsbBean.createTime, true)
                                if (dateSet.add(timeSpanByNow)){
                                    val bean = JsbBean()
                                    bean.time = timeSpanByNow
                                    bean.weekTime = jsbBean.createTime_format
                                    bean.isHeader = true
                                    list.add(bean)
                                }
                                list.add(jsbBean)
                            }
                            // Page 1 replaces the adapter data, or shows the empty view when no
                            // rows came back. Later pages are appended even when they are empty.
                            if (pageIndex == 1) {
                                if (list.isEmpty()) {
                                    empty.visibility = View.VISIBLE
                                    refresh_layout.visibility = View.GONE
                                } else {
                                    empty.visibility = View.GONE
                                    refresh_layout.visibility = View.VISIBLE
                                    contentAdapter.setNewData(list)
                                }
                            } else {
                                contentAdapter.addData(list)
                            }
                        } else {
                            // When state is false the server refused the request: a toast is shown
                            // and the page number is rolled back.
                            Toast.makeText(this@JsbHelpReleaseActivity, "后台服务器异常", Toast.LENGTH_SHORT).show()
                            if (pageIndex > 1) pageIndex--
                        }
                    }

                    // Errors show no message. They only stop the indicators and undo the page
                    // increment.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        refresh_layout.finishRefresh()
                        refresh_layout.finishLoadMore()
                        if (pageIndex > 1) pageIndex--
                    }

                    override fun onComplete() {}
                })
    }
    /**
     * Holds the comma-prefixed id list that the delete button builds right before confirmation.
     */
    private val deleteIds = StringBuilder()
    private var manage = true//默认管理按钮打开状态
    /**
     * Assigned in onCreate. Every network callback and click handler that touches it runs after
     * that.
     */
    private lateinit var contentAdapter: ContentAdapter
    /**
     * Ids of the currently checked posts. Being a set, an id cannot be counted twice.
     */
    private val deleteSet = hashSetOf<Int>()

    /**
     * Called on every checkbox tap as a toggle. If add returns false the id was already selected,
     * so it is removed. For example, tapping id 7 twice gives counts 1 and then 0.
     */
    private val deleteListener: OnDeleteListener = object : OnDeleteListener {
        override fun delete(id: Int) {
            if (!deleteSet.add(id)) {
                deleteSet.remove(id)
            }
            delete.text = String.format(getString(R.string.delete_num), deleteSet.size)
        }
    }


    /**
     * Base-class hook that makes the layout fit the system windows.
     */
    override fun getFitSystemWindow(): Boolean {
        return true
    }

    /**
     * Base-class hook that sets the status bar color to white.
     */
    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    /**
     * Callback from adapter rows to the activity, carrying the id of a post whose checkbox was
     * tapped.
     */
    interface OnDeleteListener {
        fun delete(id: Int)
    }

    /**
     * Inner class so rows can use the activity as context. Header beans and post beans share one
     * item layout, and each binding switches parts of it on or off.
     */
    inner class ContentAdapter : BaseQuickAdapter<JsbBean, BaseViewHolder>(R.layout.jsb_help_release_item) {
        /**
         * True while in selection mode. It decides whether checkboxes are shown and is set by the
         * manage toggle.
         */
        var show = false
        var listener: OnDeleteListener? = null
        /**
         * A null item binds nothing.
         */
        override fun convert(helper: BaseViewHolder, item: JsbBean?) {
            val checked = helper.getView<ImageView>(R.id.checked)
            val header = helper.getView<TextView>(R.id.header)
            val itemLayout = helper.getView<ConstraintLayout>(R.id.item_layout)
            val avatar = helper.getView<CircleImageView>(R.id.avatar)
            val username = helper.getView<TextView>(R.id.username)
            val date = helper.getView<TextView>(R.id.date)
            val status = helper.getView<ImageView>(R.id.status)
            val title = helper.getView<TextView>(R.id.title)
            val summary = helper.getView<TextView>(R.id.summary)
            val mediaLayout = helper.getView<ConstraintLayout>(R.id.media_layout)
            val iconOne = helper.getView<ImageView>(R.id.icon_one)
            val iconTwo = helper.getView<ImageView>(R.id.icon_two)
            val iconThree = helper.getView<ImageView>(R.id.icon_three)
            val play = helper.getView<ImageView>(R.id.play)
            val line = helper.getView<View>(R.id.line)
            item?.let {
                val context = this@JsbHelpReleaseActivity
                // Header rows hide the post body and show the divider only when they are not the
                // first row.
                if (item.isHeader) {
                    header.visibility = View.VISIBLE
                    if (helper.adapterPosition>0){
                        line.visibility = View.VISIBLE
                    }
                    itemLayout.visibility = View.GONE
                    header.paint.isFakeBoldText = true
                    if (!TextUtils.isEmpty(item.weekTime)){
                        val currentDay: String = DateUtils.week(item.weekTime)
                        if (!TextUtils.isEmpty(currentDay)){
                            header.text = item.time
                        }else{
                            header.text = item.time
                        }
                    }else{
                        header.text = item.time
                    }
                    // In selection mode the header's checkbox is INVISIBLE rather than GONE, so it
                    // keeps its space.
                    checked.visibility = if (show) View.INVISIBLE else View.GONE
                } else {
                    header.visibility = View.GONE
                    line.visibility = View.GONE
                    itemLayout.visibility = View.VISIBLE
                    GlideUtils.loadUrl(item.avatar, avatar, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                    username.paint.isFakeBoldText = true
                    title.paint.isFakeBoldText = true
                    username.text = item.nickName
                    date.text = item.createTime
                    // Review states 13 and 11 each get a fixed badge. Otherwise only innerType 1
                    // shows a badge, the unresolved one when resolvedState is 0 and the resolved
                    // one for any other value.
                    if (item.operationStatus == 13){//未通过
                        status.visibility = View.VISIBLE
                        status.setImageResource(R.drawable.icon_home_not_pass)
                    }else if (item.operationStatus == 11){//审核中
                        status.visibility = View.VISIBLE
                        status.setImageResource(R.drawable.icon_home_reviewing)
                    }else {
                        if (item.innerType != 1){
                            status.visibility = View.GONE
                        }else{
                            status.visibility = View.VISIBLE
                            status.setImageResource(if (item.resolvedState == 0) R.drawable.icon_home_unresolved else R.drawable.icon_home_resolve)
                        }
                    }
                    JsbKit.setTitle(context, title, item.type, item.innerType, item.isHot, item.title)
                    summary.text = item.content
                    // One transformation, built from the dimen2 size, is shared by all thumbnails
                    // of the row.
                    val transformation = GlideRoundTransform(mContext,mContext.resources.getDimension(R.dimen.dimen2))
                    // The play overlay is reset first, so a recycled row does not keep it from a
                    // video post.
                    play.visibility = View.GONE
                    // Without images, the first video's logo is shown with the play overlay, and
                    // the other slots are INVISIBLE to keep the row width. With images, the
                    // comma-separated list fills up to three slots. For example, "a,b" shows two
                    // with the third INVISIBLE, and "a,b,c,d" shows only the first three.
                    if (item.images.isNullOrEmpty()){
                        if (item.interactioninfoVideoList!=null){
                            if (item.interactioninfoVideoList.size == 0){
                                iconOne.visibility =View.GONE
                                iconTwo.visibility = View.GONE
                                iconThree.visibility = View.GONE
                                play.visibility = View.GONE
                            }else{
                                iconOne.visibility = View.VISIBLE
                                play.visibility = View.VISIBLE
                                iconTwo.visibility = View.INVISIBLE
                                iconThree.visibility = View.INVISIBLE
                                val mediaItem = item.interactioninfoVideoList[0]
                                GlideUtils.loadUrl(mediaItem.logo, iconOne, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, transformation)
                            }
                        }else{
                            iconOne.visibility = View.GONE
                            iconTwo.visibility = View.GONE
                            iconThree.visibility = View.GONE
                        }
                    }else {
                        val split = item.images.split(",")
                        when(split.size){
                            1 ->{
                                iconOne.visibility = View.VISIBLE
                                iconTwo.visibility = View.INVISIBLE
                                iconThree.visibility = View.INVISIBLE
                                GlideUtils.loadUrl(split[0], iconOne, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, transformation)
                            }
                            2 ->{
                                iconOne.visibility = View.VISIBLE
                                iconTwo.visibility = View.VISIBLE
                                iconThree.visibility = View.INVISIBLE
                                GlideUtils.loadUrl(split[0], iconOne, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, transformation)
                                GlideUtils.loadUrl(split[1], iconTwo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, transformation)
                            }
                            0 ->{
                                iconOne.visibility = View.GONE
                                iconTwo.visibility = View.GONE
                                iconThree.visibility = View.GONE
                            }
                            else ->{
                                iconOne.visibility = View.VISIBLE
                                iconTwo.visibility = View.VISIBLE
                                iconThree.visibility = View.VISIBLE
                                GlideUtils.loadUrl(split[0], iconOne, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, transformation)
                                GlideUtils.loadUrl(split[1], iconTwo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, transformation)
                                GlideUtils.loadUrl(split[2], iconThree, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, transformation)
                            }
                        }
                    }
                    // The checkbox state is taken from the bean's isSelected, so recycled views
                    // show the model's selection rather than a previous row's.
                    checked.visibility = if (show)  View.VISIBLE else View.GONE
                    checked.isSelected = item.isSelected
                    checked.setImageResource(if (checked.isSelected) R.drawable.icon_personal_selected else R.drawable.icon_personal_unselect)
                    // Each tap flips the bean flag and the view flag together and then reports the
                    // id to the listener, which toggles deleteSet. The bean flag and deleteSet
                    // stay in step only because every change goes through this handler or the
                    // manage reset.
                    checked.setOnClickListener(View.OnClickListener {
                        item.isSelected = !checked.isSelected
                        checked.isSelected = !checked.isSelected
                        if (listener != null) {
                            listener!!.delete(item.id)
                        }
                        checked.setImageResource(if (checked.isSelected) R.drawable.icon_personal_selected else R.drawable.icon_personal_unselect)
                    })
                    // Tapping the post body opens JsbDetailActivity with the post id under "id".
                    itemLayout.setOnClickListener {
                        val intent = Intent(context, JsbDetailActivity::class.java)
                        intent.putExtra("id", item.id)
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Delegates to the base class without handling any key itself.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
