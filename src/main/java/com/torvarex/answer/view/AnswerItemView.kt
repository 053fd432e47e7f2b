package com.torvarex.answer.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.torvarex.answer.api.AnswerDataInvoker
import com.torvarex.answer.entity.AnswerDetailEntity
import com.torvarex.answer.entity.QuestionDetailEntity
import com.torvarex.answer.utils.OnPagerListener

/**
 * One answer page of the answer detail screen: the question, the answer's author and its content. Pulling down at
 * the top asks for the previous answer, pushing up at the bottom for the next one; once the question's title has
 * scrolled away the screen is asked to show it in its bar.
 */
class AnswerItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val scroll = ScrollView(context)
    private val questionTitle = TextView(context)
    private val questionContent = TextView(context)
    private val avatar = ImageView(context)
    private val nickname = TextView(context)
    private val content = TextView(context)
    private val info = TextView(context)
    private var pagerListener: OnPagerListener? = null
    private var answer: AnswerDetailEntity? = null
    private var commentCount: String? = null
    private var downY = 0f
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        pagerListener?.showTitle(scroll.scrollY > questionTitle.bottom)
    }
    var position = 0
        private set

    init {
        val page = LinearLayout(context)
        page.orientation = LinearLayout.VERTICAL
        page.setPadding(32, 24, 32, 24)
        questionTitle.textSize = 18f
        page.addView(questionTitle)
        page.addView(questionContent)
        val author = LinearLayout(context)
        author.setPadding(0, 24, 0, 24)
        author.addView(avatar, LinearLayout.LayoutParams(96, 96))
        nickname.setPadding(24, 0, 0, 0)
        author.addView(nickname)
        page.addView(author)
        content.textSize = 16f
        page.addView(content)
        info.setPadding(0, 24, 0, 0)
        page.addView(info)
        scroll.addView(page)
        addView(scroll, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnScrollChangedListener(scrollListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        super.onDetachedFromWindow()
    }

    fun setPagerListener(listener: OnPagerListener) {
        pagerListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_UP -> {
                val dy = ev.y - downY
                val slop = height / 6f
                if (dy > slop && !scroll.canScrollVertically(-1)) pagerListener?.onLastPage()
                else if (-dy > slop && !scroll.canScrollVertically(1)) pagerListener?.onNextPage()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setQuestionInfo(detail: QuestionDetailEntity.Detail?) {
        questionTitle.text = detail?.title
        questionContent.text = detail?.textContent
    }

    /** Shows page [position]: the first answer of [list]. */
    fun setData(position: Int, list: ArrayList<AnswerDetailEntity>) {
        this.position = position
        val a = list.firstOrNull() ?: return
        answer = a
        commentCount = a.commentNumber_format
        nickname.text = a.nickname
        if (!a.avatar.isNullOrEmpty()) Glide.with(this).load(a.avatar).into(avatar)
        content.text = Html.fromHtml(a.content ?: "")
        showInfo()
        scroll.scrollTo(0, 0)
    }

    private fun showInfo() {
        val a = answer ?: return
        info.text = listOfNotNull(a.createTime_format, a.praiseNumber_format?.let { "$it 赞" },
                commentCount?.let { "$it 评论" }).joinToString("  ")
    }

    /** Asks the server again for the shown answer's comment count (after its comments were opened). */
    fun getCommentCount() {
        val a = answer ?: return
        AnswerDataInvoker().getCommentCount(a.id, object : AnswerDataInvoker.CountCallBack {
            override fun onCount(count: String) {
                if (answer === a) {
                    commentCount = count
                    showInfo()
                }
            }
        })
    }
}
