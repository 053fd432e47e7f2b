/*
 * Binds each JsbBean record to one row of the jsb_item layout in a BaseQuickAdapter list. The row
 * shows the author avatar and name, a date line with optional IP suffix, a status badge, an
 * optional @-mention, title and summary, up to three thumbnails and the ask/collect, comment and
 * praise counters. The library calls convert for every row bind and passes it the recycled holder
 * views. Each branch of convert sets every view's visibility and text, so no state from an earlier
 * item stays on the row. Clicks either open MediaAuthorDetailActivity for a user id or, through
 * startIntent, JsbDetailActivity for the item id.
 */
package com.fenralia.app.appfactory.fragment.jishibang

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.Transformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.util.formatNumber2
import com.dralania.model.list.MediaItem
import com.lanmelor.details.MediaAuthorDetailActivity
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The row layout is fixed to R.layout.jsb_item, so every view id looked up in convert must exist
 * in that layout.
 */
class JsbContentAdapter(context: Context) : BaseQuickAdapter<JsbBean, BaseViewHolder>(
    R.layout.jsb_item
) {
    /**
     * Kept from the constructor and used for title styling, the rounded-corner size and
     * startIntent; the avatar and mention clicks use the base adapter's mContext instead.
     */
    val context: Context;

    /**
     * Passed to JsbKit.setTitle for every row, so changing it changes how titles render on rows
     * bound afterwards.
     */
    var keyWord: String? = null


    init {
        this.context = context;
    }

    /**
     * A null item leaves the holder's views as they were, because all binding happens inside the
     * null check below.
     */
    public override fun convert(helper: BaseViewHolder, item: JsbBean?) {
        val avatar: CircleImageView = helper.getView<CircleImageView>(R.id.avatar)
        val username: TextView = helper.getView<TextView>(R.id.username)
        val date: TextView = helper.getView<TextView>(R.id.date)
        val status: ImageView = helper.getView<ImageView>(R.id.status)
        val title: TextView = helper.getView<TextView>(R.id.title)
        val summary: TextView = helper.getView<TextView>(R.id.summary)
        val iconOne: ImageView = helper.getView<ImageView>(R.id.icon_one)
        val iconTwo: ImageView = helper.getView<ImageView>(R.id.icon_two)
        val iconThree: ImageView = helper.getView<ImageView>(R.id.icon_three)
        val play: ImageView = helper.getView<ImageView>(R.id.play)
        val ask: TextView = helper.getView<TextView>(R.id.ask)
        val comment: TextView = helper.getView<TextView>(R.id.comment)
        val praise: TextView = helper.getView<TextView>(R.id.praise)
        val helpBbt: TextView = helper.getView<TextView>(R.id.help_bbt)


        if (item != null) {
            GlideUtils.loadUrl(item.avatar, avatar, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())

            // Fake bold is set on the Paint rather than through a typeface, so it works with
            // whatever font the layout uses.
            username.paint.isFakeBoldText = true
            username.text = item.nickName
            // innerType 3 takes its date from createTime, and every other type uses
            // pushTimePeriod. For example, createTime "10:00" with ipAddress "X" shows "10:00 ·
            // X", and an empty ipAddress shows just "10:00".
            if (item.innerType == 3) {
                if (!TextUtils.isEmpty(item.ipAddress)) {
                    date.text = item.createTime + " · " + item.ipAddress.toString()
                } else {
                    date.text = item.createTime
                }
            } else {
                if (!TextUtils.isEmpty(item.ipAddress)) {
                    date.text = item.pushTimePeriod.toString() + " · " + item.ipAddress.toString()
                } else {
                    date.text = item.pushTimePeriod
                }

            }

            // The operationStatus values 13 and 11 take priority over the innerType check. Only
            // when neither matches does innerType 1 show a resolved or unresolved badge, picked by
            // resolvedState 0 or not, and other types hide the badge.
            if (item.operationStatus == 13) {
                status.visibility = View.VISIBLE
                status.setImageResource(R.drawable.icon_home_not_pass)
            } else if (item.operationStatus == 11) {
                status.visibility = View.VISIBLE
                status.setImageResource(R.drawable.icon_home_reviewing)
            } else {
                if (item.innerType != 1) {
                    status.visibility = View.GONE
                } else {

                    status.visibility = View.VISIBLE

                    status.setImageResource(if (item.resolvedState == 0) R.drawable.icon_home_unresolved else R.drawable.icon_home_resolve)
                }

            }


            // The mention shows only when both the id and the name are non-empty. A name without
            // an id hides it, because the click handler needs usedId.
            if (!TextUtils.isEmpty(item.usedId) && !TextUtils.isEmpty(item.usedName)) {
                helpBbt.text = "@" + item.usedName.toString()
                helpBbt.visibility = View.VISIBLE
            } else {
                helpBbt.visibility = View.GONE
            }
            JsbKit.setTitle(context, title, item.type, item.innerType, item.isHot, item.title, keyWord)
            summary.text = item.content
            // Built once per bind and shared by every thumbnail load below, so all thumbnails get
            // the same dimen2 corner radius.
            val roundTransform =
                GlideRoundTransform(context, context.resources.getDimension(R.dimen.dimen2))
            // The play overlay starts hidden on each bind. Only the single-video branch turns it
            // back on, so a recycled row never keeps a stale play icon.
            play.visibility = View.GONE
            // Video thumbnails are used only when there are no images, and only the first video's
            // logo is shown. When the video list is null, the three icons are hidden like an
            // empty list.
            if (item.images == null || item.images.isNullOrEmpty()) {
                // A non-empty list is cast to MediaItem at index 0, so its elements must be
                // MediaItem or the cast throws.
                if (item.interactioninfoVideoList != null) {
                    if (item.interactioninfoVideoList.size == 0) {
                        iconOne.visibility = View.GONE
                        iconTwo.visibility = View.GONE
                        iconThree.visibility = View.GONE
                        play.visibility = View.GONE
                    } else {
                        iconOne.visibility = View.VISIBLE
                        play.visibility = View.VISIBLE
                        // INVISIBLE rather than GONE keeps the empty slots taking space, so a
                        // single thumbnail stays at one-third width, the same as in a three-image
                        // row.
                        iconTwo.visibility = View.INVISIBLE
                        iconThree.visibility = View.INVISIBLE
                        GlideUtils.loadUrl((item.interactioninfoVideoList[0] as MediaItem).logo, iconOne, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, roundTransform)
                    }

                } else {
                    iconOne.visibility = View.GONE
                    iconTwo.visibility = View.GONE
                    iconThree.visibility = View.GONE
                }
            } else {
                // images is a comma-separated URL string. "a.jpg,b.jpg" gives size 2 and takes the
                // branch that fills two slots. A trailing comma adds an extra empty entry, so
                // "a,b," counts as three.
                val urls: List<String> = item.images.split(",")
                when (urls.size) {
                    0 -> {
                        iconOne.visibility = View.GONE
                        iconTwo.visibility = View.GONE
                        iconThree.visibility = View.GONE
                    }
                    1 -> {
                        iconOne.visibility = View.VISIBLE
                        iconTwo.visibility = View.INVISIBLE
                        iconThree.visibility = View.INVISIBLE
                        GlideUtils.loadUrl(
                            urls.get(0),
                            iconOne,
                            null,
                            AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                            false,
                            false,
                            roundTransform
                        )
                    }
                    2 -> {
                        iconOne.visibility = View.VISIBLE
                        iconTwo.visibility = View.VISIBLE
                        iconThree.visibility = View.INVISIBLE
                        GlideUtils.loadUrl(
                            urls.get(0),
                            iconOne,
                            null,
                            AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                            false,
                            false,
                            roundTransform
                        )
                        GlideUtils.loadUrl(
                            urls.get(1),
                            iconTwo,
                            null,
                            AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                            false,
                            false,
                            roundTransform
                        )

                    }
                    // three or more images: only the first three are shown
                    else -> {
                        iconOne.visibility = View.VISIBLE
                        iconTwo.visibility = View.VISIBLE
                        iconThree.visibility = View.VISIBLE
                        GlideUtils.loadUrl(
                            urls.get(0),
                            iconOne,
                            null,
                            AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                            false,
                            false,
                            roundTransform
                        )
                        GlideUtils.loadUrl(
                            urls.get(1),
                            iconTwo,
                            null,
                            AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                            false,
                            false,
                            roundTransform
                        )
                        GlideUtils.loadUrl(
                            urls.get(2),
                            iconThree,
                            null,
                            AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                            false,
                            false,
                            roundTransform
                        )
                    }
                }
            }


            // For innerType 1 the first counter shows agreeCount as a plain number, or a fixed
            // label when it is zero or negative. Other types show collectCount through
            // formatNumber2, or a label only when it is exactly zero.
            if (item.innerType == 1) {
                ask.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_home_ask, 0, 0, 0)
                if (item.agreeCount > 0) {
                    ask.text = item.agreeCount.toString() + ""
                } else {
                    ask.text = "同问"
                }

            } else {
                ask.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_home_uncollected, 0, 0, 0)
                if (item.collectCount == 0) {
                    ask.text = "收藏"
                } else {
                    ask.text = formatNumber2(item.collectCount)
                }

            }

            // The comment and praise counters fall back to a text label at exactly zero. Any other
            // value is passed to formatNumber2.
            if (item.commentCount == 0) {
                comment.text = "评论"
            } else {
                comment.text = formatNumber2(item.commentCount)
            }
            if (item.praiseCount == 0) {
                praise.text = "点赞"
            } else {
                praise.text = formatNumber2(item.praiseCount)
            }


            // The string "0" is treated as no user, and the click then does nothing. Otherwise
            // userId is sent as user_id, and author_id is always sent as an empty string.
            avatar.setOnClickListener {
                if ("0" != item.userId) {
                    Intent(mContext, MediaAuthorDetailActivity::class.java).also {
                        it.putExtra("author_id", "")
                        it.putExtra("user_id", item.userId.toString())
                        mContext.startActivity(it)
                    }
                }
            }

            // The whole row opens the detail screen for this item's id. The avatar and mention
            // views have their own listeners for the author screens.
            helper.itemView.setOnClickListener {
                startIntent(item.id)
            }

            // This repeats the emptiness check made at bind time and also skips the id "0", so a
            // shown mention can still ignore taps.
            helpBbt.setOnClickListener {
                if (!TextUtils.isEmpty(item.usedId) && "0" != item.usedId) {
                    val intent = Intent(mContext, MediaAuthorDetailActivity::class.java)
                    intent.putExtra("user_id", item.usedId)
                    intent.putExtra("author_id", "")
                    Log.e("used_id", item.usedId.toString())
                    mContext.startActivity(intent)
                }
            }
        }
    }

    /**
     * Starts JsbDetailActivity with the id under the key "id", using the context passed to the
     * constructor rather than the adapter's mContext.
     */
    private fun startIntent(id: Int) {
        Intent(context, JsbDetailActivity::class.java).also {
            it.putExtra("id", id)
            context.startActivity(it)
        }
    }


}
