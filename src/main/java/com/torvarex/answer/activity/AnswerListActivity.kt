/*
 * Shows one question with a paged list of its answers. The question detail fills a header view
 * placed above the list, and answers arrive through first-load, refresh and load-more requests.
 * The screen passes itself as the callback to a single AnswerDataInvoker for answer pages,
 * question detail and follow requests, and those callbacks update the header, the adapter and the
 * progress dialog. The shared page counter decides whether a result replaces or extends the list.
 * answerEntity is filled only by the detail callback and feeds the options sheet. Results from
 * screens started here become this screen's own result.
 */
package com.torvarex.answer.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.torvarex.answer.adapter.AnswerListAdapter
import com.torvarex.answer.api.AnswerDataInvoker
import com.torvarex.answer.entity.AnswerEntity
import com.torvarex.answer.entity.AnswerListEntity
import com.torvarex.answer.entity.AnswerListEntityResult
import com.torvarex.answer.entity.QuestionDetailEntity
import com.torvarex.answer.utils.BlockUtils
import com.google.android.answer.R
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.fragment.SimpleBottomSheetDialog
import com.fenralia.app.newsmodule.utils.BaoLiaoItemMoreHandler
import com.fenralia.app.reslib.util.ModuleReferenceConfig
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.lanmelor.view.CollapsedTextViewAppfac

/**
 * 问题详情
 */

class AnswerListActivity : BaseBackActivity(), View.OnClickListener, AnswerDataInvoker.AnswerCallBack,
        AnswerDataInvoker.ConcernCallBack, AnswerDataInvoker.QuestionDetailCallBack {
    override fun getLayoutResID(): Int {
        return R.layout.activity_answer_list
    }

    /**
     * Read from the launching intent in initView. It stays -1 when the extra is missing, and that
     * value is then sent unchanged with the answer-list, detail and follow requests.
     */
    var interaction_id: Int = -1
    /**
     * Stays null until onDetailSuccess sets it, so until then the scroll title, the detail intent
     * and the editor intent all carry null.
     */
    var questionTitle: String? = null
    /**
     * One-based page of answers. When it is 1, the next onSuccess replaces the list; higher values
     * append to it.
     */
    private var page = 1
    private val perPage = 10
    /**
     * A single invoker serves every request on this screen, and each call takes this activity as
     * its callback.
     */
    private val invoker = AnswerDataInvoker()

    private lateinit var adapter: AnswerListAdapter
    private lateinit var headView: View
    private lateinit var focusTv: TextView //关注按钮
    private lateinit var replyCountTv: TextView //回复数
    private lateinit var simpleDialog: SimpleDialog

    /**
     * Holds only the id and userId copied from the question detail, for use by the options sheet.
     */
    private var answerEntity: AnswerEntity? = null //问题详情

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super and ends after initView, so the traced span covers the view
        // setup and the first requests.
        NBSTraceEngine.startTracing(AnswerListActivity::class.java.name)
        super.onCreate(savedInstanceState)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    fun initView() {
        interaction_id = intent.getIntExtra("interaction_id", -1)

        // Inflated with no parent because the adapter adds it as a header in initRecycler, so it
        // must exist before initRecycler runs.
        headView = LayoutInflater.from(this).inflate(R.layout.answer_list_header, null)

        val optionImageView = headView.findViewById<ImageView>(R.id.image_option)
        // The header's own option icon is hidden; the toolbar icon image_option_activity opens the
        // options sheet instead.
        optionImageView.visibility = View.GONE

        replyCountTv = headView.findViewById(R.id.text_reply_count)

        focusTv = headView.findViewById(R.id.text_focus_question)
        // onClick tells the header buttons apart by comparing the clicked view by identity with
        // headView lookups.
        focusTv.setOnClickListener(this)
        val addTv: TextView = headView.findViewById(R.id.text_add_answer)
        addTv.setOnClickListener(this)

        // Created once here and reused for every follow request.
        simpleDialog = SimpleDialog(this)

        findViewById<ImageView>(R.id.image_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_search).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_option_activity).setOnClickListener(this)
        // Must run last, because initRecycler uses headView and starts requests whose callbacks
        // write to focusTv and replyCountTv.
        initRecycler()
    }

    private fun initRecycler() {
        adapter = AnswerListAdapter(ArrayList())

        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        adapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        adapter.addHeaderView(headView)
        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The first child's top drops below 0 once the list has scrolled past its top
                // edge. For example, a top of -12 shows the question title, while 0 clears it. An
                // empty list counts as 0.
                val v = if (recyclerView.getChildCount() == 0) 0 else recyclerView.getChildAt(0).top
                if (v < 0) {
                    findViewById<TextView>(R.id.text_title).setText(questionTitle)
                } else {
                    findViewById<TextView>(R.id.text_title).setText("")
                }
            }
        })
        // Each row is cast to AnswerListEntity. The detail screen is started with request code 0,
        // and its result reaches onActivityResult.
        adapter.setOnItemClickListener { adapter, view, position ->

            val item = adapter.data[position] as AnswerListEntity

            val interactionId = item.interactionId
            val answerId = item.id
            val intent = Intent(this, AnswerDetailActivity::class.java)
            intent.putExtra("INTERACTION_ID", interactionId)
            intent.putExtra("ANSWER_ID", answerId)
            intent.putExtra("INTERACTION_TITLE", questionTitle)
            startActivityForResult(intent, 0)
        }
        // Pull-to-refresh resets page to 1 so that onSuccess replaces the data instead of
        // appending.
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            getdata()
        }

        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // The page number is raised before the request and is lowered again in onError, so
            // after a failed load-more the next attempt asks for the same page.
            page++
            getdata()
        }

        // This loading view is shown only here and is hidden by the answer-list callbacks, not by
        // the detail request.
        findViewById<RelativeLayout>(R.id.mLoadingView).visibility = View.VISIBLE
        getdata()
        // Both requests are started one after the other, and each reports through its own
        // callback.
        getQuestionDetail()
    }

    private fun getQuestionDetail() {
        // For a logged-out user, userId stays null and the detail is requested without it.
        var userId: String? = null
        val userInfo = UserInfo.getUserInfo(this)
        if (userInfo.isLogin) {
            userId = userInfo.userid
        }
        invoker.getQuestionDetail(interaction_id, userId, this)
    }

    private fun getdata() {
        invoker.getAnswerList(interaction_id, page, perPage, this)
    }

    /**
     * Both refresh states are closed whichever one started the request, so one handler serves
     * refresh and load-more.
     */
    override fun onSuccess(data: AnswerListEntityResult?) {
        findViewById<RelativeLayout>(R.id.mLoadingView).visibility = View.GONE
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        // When the result or its data is null, the list stays as it was, but the loading
        // indicators still stop.
        if (data != null && data.data != null) {
            //返回结果不为空 解析数据 布局中添加图片和视频模块
            data.data?.meta?.let {
                for (entity in it) {
                    if (entity != null) {
                        // Maps the first material to a row type: "img" gives 2, "video" gives 3,
                        // and anything else, including null, gives 1.
                        val cType: String? = entity.firstMaterial
                        when (cType) {
                            "img" -> {
                                entity.replyType = 2
                            }
                            "video" -> {
                                entity.replyType = 3
                            }
                            else -> {
                                entity.replyType = 1
                            }
                        }
                    }
                }
            }
            // Page 1 (first load or refresh) replaces the list. A later page, for example page 3
            // after two load-mores, is appended.
            if (page == 1) {
                adapter.setNewData(data.data!!.meta)
            } else {
                adapter.addData(data.data!!.meta)
            }
        }

    }

    /**
     * A failed first load or refresh leaves page at 1, because the counter is only lowered when it
     * is above 1.
     */
    override fun onError() {
        if (page > 1) {
            page--
        }
        findViewById<RelativeLayout>(R.id.mLoadingView).visibility = View.GONE
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    /**
     * The instrumentation enter and exit calls must pair on every path, which is why the login
     * branch calls exit before it returns early.
     */
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        if (v === findViewById<ImageView>(R.id.image_back)) {
            finish()
        } else if (v === headView.findViewById<View>(R.id.text_focus_question)) {
            val userInfo = UserInfo.getUserInfo(this)
            // A logged-out user is sent to login with request code 123, and that result is only
            // forwarded by onActivityResult.
            if (!userInfo.isLogin) {
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
                val intent = Intent()
                intent.setClassName(this, ModuleReferenceConfig.LoginActivity)
                startActivityForResult(intent, 123)
                NBSActionInstrumentation.onClickEventExit()
                return
            }
            // The dialog is shown only if it is not already visible, but a repeated tap still
            // sends another addConcern request.
            if (!simpleDialog.isShowing) {
                simpleDialog.show()
            }
            // The progress dialog is closed in onConcernSucess, onDetailError or onConcernFailed.
            invoker.addConcern(interaction_id, userInfo.userid, 2, this)

        } else if (v === headView.findViewById<View>(R.id.text_add_answer)) {
            val userInfo = UserInfo.getUserInfo(this)
            if (!userInfo.isLogin) {
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
                val intent = Intent()
                intent.setClassName(this, ModuleReferenceConfig.LoginActivity)
                startActivityForResult(intent, 123)
            } else {
                // The editor is started without a result, so nothing from it is forwarded.
                val intent = Intent(this, RichEditorActivity::class.java)
                intent.putExtra("interaction_id", interaction_id)
                intent.putExtra("questionTitle", questionTitle)

                startActivity(intent)
            }
        } else if (v === findViewById<ImageView>(R.id.image_search)) {
            startActivity(Intent(this, QuestionSearchActivity::class.java))
        } else if (v === findViewById<ImageView>(R.id.image_option_activity)) {
            showSheetDialog(answerEntity)
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun showSheetDialog(entity: AnswerEntity?) {
        // Index 0 blocks the question's id locally, and index 1 opens a report for the question
        // author's user id.
        val items: Array<String> = arrayOf("不想看此条", "举报")

        val sheetDialog = SimpleBottomSheetDialog(this@AnswerListActivity,
                object : SimpleBottomSheetDialog.ItemClickListener {
                    override fun itemClicked(index: Int, tagData: Any?) {
                        if (entity == null) {
                            return
                        }
                        when (index) {
                            0 -> {
                                // answerEntity is only set once the question detail has loaded, so
                                // choosing an option before that does nothing.
                                BlockUtils.addUserBlockItem(applicationContext, entity!!.id.toString())
                                toast("内容已屏蔽显示")
                                // Reports result code 10011 to the caller once the block is
                                // stored; the screen stays open.
                                setResult(10011)
                            }
                            1 -> {

                                // The report targets the userId copied from the question detail.
                                BaoLiaoItemMoreHandler.showReportDialog(
                                        applicationContext,
                                        entity!!.userId.toString(), supportFragmentManager
                                )
                            }
                        }
                    }
                })
        sheetDialog.show(items)
    }

    /**
     * Null data or a null result is ignored, but a null inner data would throw at the !! below.
     */
    override fun onDetailSuccess(data: QuestionDetailEntity?) {
        if (data != null) {
            if (data.result != null) {
                val detailEntity = data.result.data
                // The label chosen here is what onConcernSucess later compares against to decide
                // the toggled state.
                val isConcern = detailEntity!!.isConcern
                if (isConcern) {
                    focusTv.text = "已关注"
                } else {
                    focusTv.text = "关注问题"
                }
                questionTitle = detailEntity.title
                headView.findViewById<TextView>(R.id.text_title_2).text = detailEntity.title
                val textContent: CollapsedTextViewAppfac = headView.findViewById(R.id.text_content)
                textContent.setTipsColor(DefaultBgUtil.getTintColor(this))
                // The question text starts collapsed to two lines, with a tip color taken from the
                // app tint.
                textContent.collapsedLines = 2
                textContent.text = detailEntity.textContent
                headView.findViewById<TextView>(R.id.text_like).text = detailEntity.concernNumber_format + " 人关注"
                headView.findViewById<TextView>(R.id.text_comment).text = detailEntity.hitCount_format + " 浏览"
                replyCountTv.text = "回答  " + detailEntity.replayNumber_format
                // Filling answerEntity here is the only thing that makes the options sheet act.
                answerEntity = AnswerEntity().apply {
                    id = detailEntity.id
                    userId = detailEntity.userId
                }
            }
        }
    }

    /**
     * On failure the header stays unfilled and answerEntity stays null, so the options sheet does
     * nothing.
     */
    override fun onDetailError() {
        if (simpleDialog.isShowing) {
            simpleDialog.cancel()
        }
    }

    override fun onConcernSucess() {
        if (simpleDialog.isShowing) {
            simpleDialog.cancel()
        }
        // The same addConcern call is sent for following and unfollowing, so the new state is
        // inferred from the current label. For example, "已关注" becomes "关注问题".
        if (focusTv.text == "已关注") {
            focusTv.text = "关注问题"
            Toast.makeText(this, "取消关注", Toast.LENGTH_SHORT).show()
        } else {
            focusTv.text = "已关注"
            Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The label is left unchanged on failure, so the next tap retries the same toggle.
     */
    override fun onConcernFailed() {
        if (simpleDialog.isShowing) {
            simpleDialog.cancel()
        }
        Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards any child screen's resultCode, including those from login (123) and the detail
        // screen (0), as this screen's result. A later result overwrites an earlier one.
        setResult(resultCode)
    }

    /**
     * Only delegates to the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /** NBS ADD BEGIN */
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Lifecycle hooks wrap super with instrumentation calls: the begin call comes before super and
     * the end call after, while onStart and onStop report their state before super.
     */
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
