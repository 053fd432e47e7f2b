/*
 * Binds one short-video list entry into a RecyclerView row and routes the row's taps.
 * setBaseNewsItemData stores the entry in item and fills the cover, title, duration and live
 * labels, author row, and comment and like badges. It also subscribes to the author's follow
 * status through SpiderKit, and showLikeBtn creates a fresh NewsLikePresenter on each bind. The
 * click handlers read the stored item, so they rely on a bind having happened first. Like results
 * come back through updateLikesSuccess and updateLikesFault, follow-status changes come back
 * through onChanged, and destroy drops the follow subscription.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.loadRound
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.BadgeView
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.assembly.views.LikeBadgeView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.utils.spider.SpiderObserver
import com.fenralia.app.newsmodule.utils.spider.SpiderStatus
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.yalantis.ucrop.util.SelectedStateListDrawable
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.details.been.menufragmentlist.IMenuItemList

import org.json.JSONObject

/**
 * playerListener is optional; when it is null, tapping the cover of a type 5 or type 3 entry does
 * nothing at all.
 */
open class ShanShiPinVideoStyle(view: View, var playerListener: PlayClickListener? = null) : BaseViewHolder(view), ILikesNumUpdate, Observer<SpiderStatus>, SpiderObserver {

    var comment: BadgeView
    lateinit var logo: CornerBlurView
    lateinit var title: TextView
    lateinit var liveStatus: TextView
    lateinit var viewCount: TextView
    lateinit var timeLabel: TextView
    lateinit var videoPlayIcon: View
    lateinit var more: View
    lateinit var likeBadgeView: LikeBadgeView
    lateinit var authorIcon: ImageView
    lateinit var authorName: TextView
    lateinit var attentionAction: TextView

    /**
     * Stays null until setBaseNewsItemData runs; the more and logo handlers dereference it with
     * !!, so they need a bound entry.
     */
    var item: IMenuItemList? = null
    lateinit var trans: GlideRoundTransform

    lateinit var videoContainer:ViewGroup
    init {
        logo = view.findViewById(R.id.logo)
        title = view.findViewById(R.id.title)
        liveStatus = view.findViewById(R.id.liveStatus)
        viewCount = view.findViewById(R.id.viewCount)
        timeLabel = view.findViewById(R.id.timeLabel)
        videoPlayIcon = view.findViewById(R.id.videoPlayIcon)
        more = view.findViewById(R.id.more)
        comment = view.findViewById(R.id.comment)
        likeBadgeView = view.findViewById(R.id.like)
        authorIcon = view.findViewById(R.id.authorIcon)
        authorName = view.findViewById(R.id.authorName)
        attentionAction = view.findViewById(R.id.attentionAction)
        trans = GlideRoundTransform(
                itemView.context,
                itemView.resources.getDimension(R.dimen.dimen2)
        )
        videoContainer =view.findViewById(R.id.videoContainer)
        // Opens XCommentActivity with the entry's ArticleItem in the "data" extra; nothing happens
        // when no entry is bound.
        comment.setOnClickListener {
            item?.let {
                // The local starts as null, so the branch below always runs and the article always
                // comes from getGetArticleItem of the bound entry.
                var item: ArticleItem? = null
                if (item == null) {
                    item = it.getGetArticleItem()
                }
                item?.let {
                    var data_intent = Intent()
                    data_intent.putExtra("data", it)
                    data_intent.setClass(itemView.context, XCommentActivity::class.java)
                    itemView.context.startActivity(data_intent)
                }
            }
        }
        // Passes the author's id, name and icon view to SpiderKit.attention; the label's text and
        // selected state are set separately in onChanged.
        attentionAction?.setOnClickListener {
            SpiderKit.attention(context, item?.spider_user?.userId, item?.spider_user?.userName, null, authorIcon)
        }
        // The avatar and the name both open MediaAuthorDetailActivity with "author_id"; the extra
        // is null when the entry has no spider_user.
        authorIcon.setOnClickListener {
            Intent(itemView.context, MediaAuthorDetailActivity::class.java).let {
                it.putExtra(
                        "author_id",
                        item?.spider_user?.userId
                )
                itemView.context.startActivity(it)
            }
        }
        authorName.setOnClickListener {
            Intent(itemView.context, MediaAuthorDetailActivity::class.java).let {
                it.putExtra(
                        "author_id",
                        item?.spider_user?.userId
                )
                itemView.context.startActivity(it)
            }
        }
        // Finds the host activity from the view context and shows the share grid anchored to its
        // decor view, with an empty CatalogItem and both flags false.
        more?.setOnClickListener {
            val hostActivity = ViewUtils.searchTintContextHostActivity(itemView.context)
            ShareGridPopUtils.show(
                 itemView.context,item!!.getGetArticleItem(),CatalogItem(),false,false,hostActivity!!.window.decorView
            )
        }

        // Types 5 and 3 are played in place inside videoContainer; every other type is opened as a
        // news item.
        logo.setOnClickListener {
            if (item?.type == 5 || item?.type == 3) {
                if (this.playerListener != null) {
                    // When the server config sets login_play to 1 and nobody is logged in, the
                    // login flow starts instead of playback.
                    if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play==1&&!UserInfo.isLogin(itemView.context)){
                        LoginUtils.invokeLogin(itemView.context)
                    }else{
                        this.playerListener?.onPlayIcoClick(view,videoContainer, item!!.getGetArticleItem())
                    }
                }
            } else {
                // Looks up the holder's mOwnerRecyclerView by name through Utility.invokeFiled.
                // While attached to a list, the tap is forwarded to itemView so the list's own
                // item click handling applies; otherwise the entry is opened directly by its type.
                val mOwnerRecyclerView: RecyclerView? = Utility.invokeFiled(this, "mOwnerRecyclerView") as RecyclerView?
                if (mOwnerRecyclerView != null) {
                    itemView.performClick()
                } else {
                    NewsItemClickUtils.OpenItemNewsHandle(itemView.context, item!!.type, item, CatalogItem())
                }
            }
        }

        // Wraps the like drawable with the app tint colour so the badge image can show the liked
        // (selected) state.
        val selectedStateListDrawable = SelectedStateListDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.shanshipin_item_like), DefaultBgUtil.getTintColor(itemView.context))
        likeBadgeView.needNewIcon = true
        likeBadgeView.getBadgeImageView().setImageDrawable(selectedStateListDrawable)
    }

    /**
     * Replaced with a new instance by every showLikeBtn call, so it is null only before the first
     * bind.
     */
    internal var newsLikePresenter: NewsLikePresenter? = null

    /**
     * The badges always receive their count text but show it only when the count is above zero.
     * For example, 0 comments sets "0" and hides it, while 3 comments shows "3".
     */
    fun setBaseNewsItemData(articleItem: IMenuItemList, showComment: Boolean, isLeftImgMode: Boolean) {
        item = articleItem
        comment.setBadgeText("" + articleItem.getCommentCount())
        if (articleItem.getCommentCount() > 0) {
            comment.showBadgeText(true)
        } else {
            comment.showBadgeText(false)
        }
        likeBadgeView.setBadgeText(articleItem.getSupportCount().toString())
        if (articleItem.getSupportCount() > 0) {
            likeBadgeView.showBadgeText(true)
        } else {
            likeBadgeView.showBadgeText(false)
        }
        // Flags the entry as shown in this short-video style.
        articleItem.setShanShiPinVideoStyle(true)
        logo.load2(articleItem.getLogo())
        title.text = articleItem.getTitle()

        // Types 3, 5 and 15 get the play icon. Only type 5 shows a duration, taken from prop4 when
        // that is non-empty (for example "03:21"); every other type hides both views.
        if (articleItem.type != 5 && articleItem.type != 3&& articleItem.type != 15) {
            timeLabel.visibility = View.GONE
            videoPlayIcon.visibility = View.GONE
        } else {
            if (articleItem.type == 5) {
                if (!TextUtils.isEmpty(articleItem.prop4)) {
                    timeLabel.visibility = View.VISIBLE
                    timeLabel.text = articleItem.prop4
                } else {
                    timeLabel.visibility = View.GONE
                }
            } else {
                timeLabel.visibility = View.GONE
            }
            videoPlayIcon.visibility = View.VISIBLE
        }

        // For live entries (type 15), the viewer line is hitCount followed by a fixed suffix, so
        // 120 gives "120人正在观看". The status text is read from the "livetype" field under "movie" in
        // the article's custom-params JSON. If parsing fails or "movie" is missing, the exception
        // is swallowed and liveStatus keeps whatever text it had from an earlier binding.
        if (articleItem.type==15){
            liveStatus.visibility=View.VISIBLE
            viewCount.visibility=View.VISIBLE
            viewCount.text=articleItem.hitCount.toString()+"人正在观看"
            try {
                val json = JSONObject(articleItem.getGetArticleItem().getAppCustomParams())
                val movie = json.optJSONObject("movie")
                liveStatus.text=movie.optString("livetype")
            }catch (e:Exception){

            }
        }else{
            liveStatus.visibility=View.GONE
            viewCount.visibility=View.GONE
        }

        if (articleItem.spider_user != null) {
            authorIcon.visibility = View.VISIBLE
            authorName.visibility = View.VISIBLE
            attentionAction.visibility = View.VISIBLE
            // Subscribes this holder, with the host activity cast to LifecycleOwner, to
            // follow-status updates for this author; the updates arrive in onChanged.
            SpiderKit.observer(ViewUtils.searchTintContextHostActivity(itemView.context) as LifecycleOwner, this, item?.spider_user?.userId)
            authorIcon.loadRound(articleItem.spider_user.userImage, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
            authorName.text = articleItem.spider_user.userNickName
        } else {
            authorIcon.visibility = View.GONE
            authorName.visibility = View.GONE
            attentionAction.visibility = View.GONE
        }


        // updateLikesSuccess later reads the tag back as an ArticleItem.
        likeBadgeView.setTag(item)

        // showLikeBtn returns true and creates newsLikePresenter, so the let block runs and the
        // like state is initialised and then refreshed in mode 1.
        if (showLikeBtn(articleItem.getGetArticleItem())) {
            likeBadgeView.visibility = View.VISIBLE
            newsLikePresenter?.let {
                NewsLikePresenter.initLikes(it.addLikeDataInvoke, likeBadgeView, null, articleItem.getGetArticleItem(), itemView.context, 1)
                LikeRefreshUtils.getLikeStatus(itemView.context, articleItem.id, newsLikePresenter!!, 1, null, likeBadgeView)
            }

        }
    }
    /**
     * 取消之前的订阅，避免原订阅收到之后的消息
     */
    override fun destroy(){
        SpiderKit.unObserver(this)
    }
    /**
     * Shows the like badge, replaces newsLikePresenter with a new one bound to this holder, and
     * returns true.
     */
    fun showLikeBtn(item: ArticleItem): Boolean {
        val isNotShowLikeView = (item.tagsflag == 1 && AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context).otherFunction != null && AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context).otherFunction.support != 1)
        likeBadgeView.visibility = View.VISIBLE
        newsLikePresenter = NewsLikePresenter(itemView.context, this)
        return true
    }

    override fun updateLikesFault(data: Any?) {
        ToastUtil.show(itemView.context, "点赞失败")
    }

    /**
     * Branches on whether the badge is currently selected. Unselected with a true state adds one
     * like and sets isSupport to 1; selected with a true state removes one like, deselects the
     * badge and sets isSupport to 0. A false state shows the failure toast and returns without
     * changing anything. Any exception, including a tag that is not an ArticleItem, is printed and
     * ignored.
     */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver) {
        try {
            val articleItem = likeBadgeView.tag as ArticleItem
            val supportCount = articleItem.supportCount
            if (!likeBadgeView.isSelected) {
                if (data.state) {
                    // For example, a supportCount of 4 becomes 5, and that value is written to the
                    // badge and back into the article.
                    val nowSupportCount = supportCount + 1
                    likeBadgeView.setBadgeText(nowSupportCount.toString())
                    ToastUtil.show(itemView.context, R.string.dianzan_true)
                    articleItem.isSupport=1
                    LikeRefreshUtils.getLikeStatus(itemView.context, articleItem, newsLikePresenter!!, likeBadgeView)
                    // The count is hidden once it drops to zero or below; unliking at 1 gives 0,
                    // which is hidden.
                    if (nowSupportCount <= 0) {
                        likeBadgeView.showBadgeText(false)
                    } else {
                        likeBadgeView.showBadgeText(true)
                    }
                    articleItem.setSupportCount(nowSupportCount.toLong())
                } else {
                    updateLikesFault(null)
                    return
                }
            } else {
                if (data.state) {
                    val nowSupportCount = supportCount - 1
                    likeBadgeView.setBadgeText(nowSupportCount.toString())
                    ToastUtil.show(itemView.context, R.string.dianzan_fase)
                    likeBadgeView.setSelected(false)
                    articleItem.isSupport=0
                    if (nowSupportCount <= 0) {
                        likeBadgeView.showBadgeText(false)
                    } else {
                        likeBadgeView.showBadgeText(true)
                    }
                    articleItem.setSupportCount(nowSupportCount.toLong())
                }else{
                    updateLikesFault(null)
                    return
                }
            }
            // Copies the new like flag to the current presenter and then calls showLikeBtn, which
            // replaces that presenter with a new one.
            newsLikePresenter?.isSupport=articleItem.isSupport
            showLikeBtn(articleItem)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Left empty; count changes are handled entirely in updateLikesSuccess.
     */
    override fun updateLikesNum(value: Int) {
    }

    /**
     * Ignores statuses for any user other than this entry's author, so a recycled row never shows
     * another author's follow state.
     */
    override fun onChanged(status: SpiderStatus) {
        val userId = item?.spider_user?.userId
        if (userId!=status.id){
            return
        }
        // The selected state drives the label, choosing between the followed text and the follow
        // text.
        attentionAction.isSelected=status.status
        if (attentionAction.isSelected){
            attentionAction.text="已关注"
        }else{
            attentionAction.text="关注"
        }
    }
}
