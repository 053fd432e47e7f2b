/*
 * Shows one question's answers as a vertical pager of pages, alternating between two
 * AnswerItemView instances, answerView and answerView2. dataList holds one answer list per page,
 * and position indexes the page on screen. firstAnswerDetail loads page 0 and starts a chain of
 * fetches, each using the second entry's id of the newest page as the next answer id. Each swipe
 * fills the hidden view with the target page, and translateView slides it in. Question details are
 * fetched separately and set on both views.
 */
package com.torvarex.answer.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation

import com.torvarex.answer.api.AnswerDataInvoker
import com.torvarex.answer.entity.AnswerDetailEntity
import com.torvarex.answer.entity.AnswerDetailEntityResult
import com.torvarex.answer.entity.QuestionDetailEntity
import com.torvarex.answer.utils.BlockUtils
import com.torvarex.answer.utils.OnPagerListener
import com.torvarex.answer.view.AnswerItemView
import com.google.android.answer.R
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.fragment.SimpleBottomSheetDialog
import com.fenralia.app.newsmodule.utils.BaoLiaoItemMoreHandler
import com.fenralia.app.user.model.UserInfo
import kotlinx.android.synthetic.main.activity_answer_detail.*

class AnswerDetailActivity : BaseBackActivity(),View.OnClickListener {

    // interaction_id is the question id for every question and answer request, and the id handed
    // to the block list and the report dialog.
    private var interaction_id: Int = 0
    private var interaction_title: String? = null
    private var answerId: Int = 0
    // Index into dataList of the page on screen. Both pager listeners change it and restore it
    // when the move would leave the loaded range.
    private var position = 0
    private var invoker = AnswerDataInvoker()
    // One entry per loaded page, in the order fetches succeed. Only lists that are not empty are
    // appended, so any index in range yields a list with at least one element.
    private var dataList: ArrayList<ArrayList<AnswerDetailEntity>> = ArrayList()

    companion object {
        // No extras are passed, so initView reads the defaults: ids 0 and a null title.
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, AnswerDetailActivity::class.java))
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_answer_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    // Both buttons share this listener. Search opens QuestionSearchActivity without finishing this
    // one.
    override fun onClick(v: View?) {
        if (v == image_back) {
            finish()
        } else if (v == image_search) {
            var intent = Intent(this@AnswerDetailActivity, QuestionSearchActivity::class.java)
            startActivity(intent)
        }
    }

    // Reads the launch extras before any request, because the request methods read interaction_id
    // from the field.
    fun initView() {
        interaction_id = intent.getIntExtra("INTERACTION_ID", 0)
        interaction_title = intent.getStringExtra("INTERACTION_TITLE")
        answerId = intent.getIntExtra("ANSWER_ID", 0)
        mLoadingView.visibility = View.VISIBLE
        image_back.setOnClickListener(this)
        image_search.setOnClickListener(this)

        // Reports the first answer's relaId of the current page. An exception raised here is
        // caught and does not escape the click.
        image_option_activity.setOnClickListener {
            try {
                val uid = dataList[position][0].relaId.toString()
                showSheetDialog(interaction_id.toString(), uid)
            } catch (e: Exception) {
                e.message
            }
        }

        getQuestionDetail(interaction_id)

        // answerView's swipes are shown on answerView2, and answerView2's listener mirrors this
        // back, so the two views take turns as the visible page.
        answerView.setPagerListener(object : OnPagerListener {
            override fun onLastPage() {
                // A swipe back from page 0 makes position -1, so it is put back to 0 and nothing
                // moves.
                position--
                if (position >= 0) {
                    val list = dataList[position]
                    answerView2.setData(position, list)
                    translateView(answerView2, false)
                } else position++
            }

            override fun onNextPage() {
                // Example: with 2 pages loaded and position 1, this makes 2, which fails the bound
                // check, and the else branch resets it to 1.
                position++
                if (position < dataList.size) {
                    val list = dataList[position]
                    answerView2.setData(position, list)
                    translateView(answerView2, true)

                    // The page just shown is the newest one loaded, so the next page is requested
                    // now. Example: size 3 and position 2 gives 2 >= 2.
                    if (position >= dataList.size - 1) {
                        Log.e("AAAAA", "请求下一条数据 => " + position)
                        // A list with one entry gives no next id, and the chain of fetches stops
                        // there.
                        if (list.size > 1) {
                            val answerId1 = list[1].id
                            getAnswerDetail(answerId1)
                        }
                    }
                } else position--
            }

            // The view decides when the title should appear. An empty string hides it without
            // changing the layout.
            override fun showTitle(show: Boolean) {
                if (show) {
                    text_title.text = interaction_title
                } else {
                    text_title.text = ""
                }
            }
        })

        answerView2.setPagerListener(object : OnPagerListener {
            override fun onLastPage() {
                position--
                if (position >= 0) {
                    val list = dataList[position]
                    answerView.setData(position, list)
                    translateView(answerView, false)
                } else position++
            }

            override fun onNextPage() {
                position++
                if (position < dataList.size) {
                    val list = dataList[position]
                    answerView.setData(position, list)
                    translateView(answerView, true)

                    if (position >= dataList.size - 1) {
                        Log.e("AAAAA", "请求下一条数据 => " + position)
                        if (list.size > 1) {
                            val answerId1 = list[1].id
                            getAnswerDetail(answerId1)
                        }
                    }
                } else position--
            }

            override fun showTitle(show: Boolean) {
                if (show) {
                    text_title.text = interaction_title
                } else {
                    text_title.text = ""
                }
            }
        })

        // Called last, so both pager listeners are set before the first page is put into
        // answerView.
        firstAnswerDetail(answerId)
    }

    // Sends the user id only when logged in, and null otherwise. A failed request leaves the views
    // without question info.
    private fun getQuestionDetail(questionId: Int) {
        var userInfo = UserInfo.getUserInfo(this@AnswerDetailActivity)
        var userId: String? = null
        if (userInfo.isLogin) {
            userId = userInfo.userid
        }
        invoker.getQuestionDetail(questionId, userId, object : AnswerDataInvoker.QuestionDetailCallBack {
            override fun onDetailSuccess(data: QuestionDetailEntity?) {
                data?.let {
                    it.result?.let { rst ->
                        answerView.setQuestionInfo(rst.data)
                        answerView2.setQuestionInfo(rst.data)
                    }
                }
            }

            override fun onDetailError() {
            }
        })
    }

    // Both directions use answerView's measured height, which works because the two views are the
    // same size. Example: a height of 1200 makes a forward move start at y=1200 and a backward
    // move start at y=-1200, and both end at 0 within 300 ms.
    fun translateView(view: View, next: Boolean) {
        var tranAnim: TranslateAnimation? = null
        if (next) {
            tranAnim = TranslateAnimation(0f, 0f, 1.0f * answerView.measuredHeight, 0f)
        } else {
            tranAnim = TranslateAnimation(0f, 0f, -1.0f * answerView.measuredHeight, 0f)
        }
        val interpolator = LinearInterpolator()
        tranAnim.interpolator = interpolator
        tranAnim.duration = 300
        tranAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // the incoming page slides in on top of the current one
                view.bringToFront()
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        view.startAnimation(tranAnim)
    }

    // Item 0 blocks the question id and sets a result for the caller. Item 1 opens the report
    // dialog for the answer's relaId.
    private fun showSheetDialog(id: String, uid: String) {
        var sheetItems: Array<String> = arrayOf("不想看此条", "举报")
        val callback = SimpleBottomSheetDialog.ItemClickListener { index, tagData ->
            if (index == 0) {
                BlockUtils.addUserBlockItem(applicationContext, id)
                toast(this@AnswerDetailActivity, "内容已屏蔽显示")
                setResult(10011)
            } else if (index == 1) {
                BaoLiaoItemMoreHandler.showReportDialog(applicationContext, uid, supportFragmentManager)
            }
        }
        val dialog = SimpleBottomSheetDialog(this@AnswerDetailActivity, callback)
        dialog.show(sheetItems)
    }

    // Unlike getAnswerDetail, this also puts the page into answerView and hides the loading view.
    // On a false state or a request error it hides the loading view at once.
    private fun firstAnswerDetail(answerId: Int) {
        var userInfo = UserInfo.getUserInfo(this@AnswerDetailActivity)
        var userId: String? = null
        if (userInfo.isLogin) {
            userId = userInfo.userid
        }
        invoker.getAnswerDetail(interaction_id, answerId, userId, object : AnswerDataInvoker.AnswerDetailCallBack {
            override fun onDetailSuccess(data: AnswerDetailEntityResult?) {
                data?.let {
                    if (it.state) {
                        var answerList = it.data.meta
                        if (answerList != null) {
                            if (!answerList.isEmpty()) {
                                // The first page is added at index 0, matching position 0 used by
                                // setData.
                                dataList.add(answerList)
                                answerView.setData(position, answerList)
                                // Starts the prefetch so a second page is ready before the first
                                // swipe.
                                if(answerList.size>1){
                                    getAnswerDetail(answerList[1].id)
                                }
                            }
                            //延时消除加载
                            answerView.postDelayed(object :Runnable{
                                override fun run() {
                                    mLoadingView.visibility = View.GONE
                                }
                            },500)
                        }
                    } else onDetailError()
                }
            }

            override fun onDetailError() {
                mLoadingView.visibility = View.GONE
            }
        })
    }

    // Only appends to dataList and never updates a view. The page becomes reachable on a later
    // swipe. Failures, false states and empty lists are dropped without notice.
    fun getAnswerDetail(answerId: Int) {
        var userInfo = UserInfo.getUserInfo(this@AnswerDetailActivity)
        var userId: String? = null
        if (userInfo.isLogin) {
            userId = userInfo.userid
        }
        invoker.getAnswerDetail(interaction_id, answerId, userId, object : AnswerDataInvoker.AnswerDetailCallBack {
            override fun onDetailSuccess(data: AnswerDetailEntityResult?) {
                data?.let {
                    if (it.state) {
                        var answerList = it.data.meta
                        if (answerList != null) {
                            if (!answerList.isEmpty()) {
                                for (k in answerList) {
                                    Log.e("BBBBB", "ID=>  " + k.id)
                                }
                                dataList.add(answerList)
                            }
                        }
                    }
                }
            }

            override fun onDetailError() {
            }
        })
    }

    // After request code 10012 returns, only answerView reloads its comment count.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10012) {
            answerView.getCommentCount()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

}
