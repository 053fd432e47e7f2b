/*
 * Shows an article author's avatar and nickname with a follow button, and sends taps either to the
 * author's detail screen or to a follow request. setDate binds the item and then checks the follow
 * status through SpiderKit. SpiderKit reports back through this view's IAttentionCall methods,
 * which update the button and pass the result on to the optional call listener. The button cannot
 * be clicked while a follow request is running, and either result makes it clickable again.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.user.model.UserInfo
import com.lanmelor.details.MediaAuthorDetailActivity

class BaseSpiderView : FrameLayout, View.OnClickListener, IAttentionCall {

	lateinit var spiderImage: ImageView
	lateinit var spiderAuthor: TextView
	lateinit var spiderFollow: FollowTextView
	var articleItem: ArticleItem? = null
	var call: IAttentionCall? = null

	constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
		inflate(getContext(), R.layout.base_spider_layout, this)
		spiderImage = findViewById(R.id.spiderImage)
		spiderAuthor = findViewById(R.id.spiderAuthor)
		spiderFollow = findViewById(R.id.spiderFollow)
		// Style 2 picks the second look in FollowTextView.setSelected.
		spiderFollow.setStyle(2)
	}

	constructor(context: Context) : this(context, null)
	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


	fun setDate(articleItem: ArticleItem) {
		visibility = View.VISIBLE
		this.articleItem = articleItem
		val spider = articleItem.spider
		// If the placeholder drawable resolves to null, the avatar is not loaded at all.
		ContextCompat.getDrawable(getContext(), R.drawable.new_user_logo_login)?.let {
			spiderImage.load(spider?.userImage, it)
		}
		spiderAuthor.text = spider?.userNickName
		// Listeners are attached only here, so taps before the first setDate do nothing.
		spiderFollow.setOnClickListener(this)
		spiderAuthor.setOnClickListener(this)
		spiderImage.setOnClickListener(this)
		checkIsAttention()
	}

	fun attention() {
		// Blocks repeated taps until onAttentionResult or onAttentionFail makes the button
		// clickable again.
		spiderFollow.isClickable = false
		SpiderKit.attention(
			context,
			articleItem?.spider?.userId,
			articleItem?.spider?.userName,
			this
		)
		UserInfo.getUserInfo(context)
	}

	fun checkIsAttention() {
		// A logged-out user sees the button without a status query, keeping its current selected
		// state.
		if (!UserInfo.isLogin(context)) {
			spiderFollow.visibility = VISIBLE
			return
		}
		SpiderKit.getAttentionStatus(context, articleItem?.spider?.userId, this)
	}

	fun goSpiderHome() {
		val userId = articleItem?.spider?.userId
		val userName = articleItem?.spider?.userName
		// A null or empty userId skips navigation.
		if (!TextUtils.isEmpty(userId))
			MediaAuthorDetailActivity.start(context, userId, userName)
	}

	override fun onClick(v: View?) {
		when (v) {
			spiderAuthor, spiderImage ->
				goSpiderHome()
			spiderFollow ->
				attention()
		}
	}

	override fun onAttentionResult(attention: Boolean) {
		spiderFollow.visibility = VISIBLE
		spiderFollow.isClickable = true
		spiderFollow.isSelected = attention
		// The listener is told only after the button reflects the new state.
		call?.onAttentionResult(attention)
	}

	override fun onAttentionFail() {
		spiderFollow.isClickable = true
		call?.onAttentionFail()
	}

}
