/*
 * Binds one video post row of a multi-type list. The adapter calls convert for each DongTaiBean,
 * which fills in the author, the time, a review-status badge and a caption that starts with the
 * topic, then loads the cover asynchronously and sizes the video card from the cover's
 * proportions. Glide callbacks arrive after convert has returned, so each one checks a tag on the
 * thumbnail view and drops results meant for an item the row no longer shows. In edit mode a
 * checkbox adds or removes the row's adapter position in checkedList, a list shared with the
 * caller, and reports the whole list to the selection listener after each toggle.
 */
package com.fenralia.app.newsmodule.adaptor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.text.Html
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.HuaTiDetailActivity
import com.fenralia.app.quanzi.model.DongTaiBean
import com.fenralia.app.quanzi.model.HuaTiBean
import com.fenralia.app.quanzi.view.DongTaiVideoView
import com.fenralia.app.quanzi.view.EllipsizeTextView
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.utils.ClickUtils
import com.utils.TimeUtils
import com.lanmelor.details.been.info.SelfMediaInfoMeta

import de.hdodenhof.circleimageview.CircleImageView

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * The constructor arguments are stored in init. checkedList keeps the caller's own list object
 * rather than a copy, so positions added or removed here are also seen by whoever passed it in.
 */
class MyOpusCircleVideoItemProvider constructor(activity: Activity?, checkedList:ArrayList<Int>, selectedListener: MyOpusCircleAdapter.SelectedListener?):
    BaseItemProvider<DongTaiBean, BaseViewHolder>(){
    var currentActivity: Activity?=null
    /**
     * 加载失败或地址为空时显示默认图
     */
    private val options = RequestOptions()
        .error(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        .fallback(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
    /**
     * Options for the background image. While this is null, convert skips that load entirely.
     */
    private var blurOptions: RequestOptions? = null
    var selectedListener :  MyOpusCircleAdapter.SelectedListener? = null
    var checkedList:ArrayList<Int> = ArrayList()

    init {
        currentActivity = activity
        this.checkedList=checkedList
        this.selectedListener = selectedListener
    }
    /**
     * The multi-type adapter picks this provider for items whose type is 1, so this value must
     * match the type it assigns to video posts.
     */
    override fun viewType(): Int {
        return 1
    }

    override fun layout(): Int {
        return R.layout.item_my_opus_circle_video
    }

    /**
     * The position argument is not read. Checkbox bookkeeping uses helper.getAdapterPosition()
     * instead.
     */
    override fun convert(helper: BaseViewHolder?, item: DongTaiBean?, position: Int) {

        // If helper is null, every view below is null and each later safe call does nothing.
        val clayout_video_root: ConstraintLayout? = helper?.getView(R.id.clayout_video_root)
        val civ_head: CircleImageView? = helper?.getView(R.id.civ_head)
        val tv_name: TextView? = helper?.getView(R.id.tv_name)
        val tv_time: TextView? = helper?.getView(R.id.tv_time)
        val tv_content: EllipsizeTextView? = helper?.getView(R.id.tv_content)

        val iv_status: ImageView? = helper?.getView(R.id.iv_status)
        val clayout_video_info: ConstraintLayout? = helper?.getView(R.id.clayout_video_info)
        val cardview_videoview: CardView? = helper?.getView(R.id.cardview_videoview)
        val dongtai_videoview: DongTaiVideoView? = helper?.getView(R.id.dongtai_videoview)
        // These four views are looked up inside the video view itself, not through the holder.
        val iv_bgimage: ImageView? = dongtai_videoview?.findViewById(R.id.iv_video_bgimage)
        val videoContainer: FrameLayout? = dongtai_videoview?.findViewById(R.id.videoContainer)
        val iv_thumb: ImageView? = dongtai_videoview?.findViewById(R.id.iv_thumb)
        val iv_play: ImageView? = dongtai_videoview?.findViewById(R.id.iv_play)

        val cb: CheckBox? = helper?.getView(R.id.cb)

        // Registering these ids routes their taps to the adapter's child-click listener, so the
        // actual handling happens outside this provider.
        helper?.addOnClickListener(R.id.civ_head);// 头像点击事件
        helper?.addOnClickListener(R.id.layout_share);// 分享点击事件
        helper?.addOnClickListener(R.id.layout_comment);// 评论点击事件
        helper?.addOnClickListener(R.id.layout_like);// 点赞点击事件
        helper?.addOnClickListener(R.id.iv_play);// 视频播放点击事件
        helper?.addOnClickListener(R.id.dongtai_videoview);// 边框点击事件
        helper?.addOnClickListener(R.id.tv_content);// 话题文字点击事件

        tv_name?.setIncludeFontPadding(false);
        tv_time?.setIncludeFontPadding(false);
        tv_content?.setIncludeFontPadding(false);

        // Fake bold thickens the name through the paint, without changing the TextView's typeface.
        val tp = tv_name?.paint
        tp?.isFakeBoldText = true
        //个人中心动态需要根据对应状态显示图片

        when (item?.status) {
            // Status 5 shows the not-passed badge, and 0, 1, 2 and 4 hide the badge. Any other
            // value, such as 3 or a null item, falls to the review badge.
            5 -> {
                iv_status?.setImageResource(R.drawable.icon_my_opus_not_pass)
                iv_status?.visibility = View.VISIBLE
            }
            0, 1, 2, 4 -> {
                iv_status?.visibility = View.GONE
            }
            else -> {
                iv_status?.setImageResource(R.drawable.icon_my_opus_review)
                iv_status?.visibility = View.VISIBLE
            }
        }

        val mediaInfoMeta: SelfMediaInfoMeta? = item?.selfMediaInfoMeta
        // Without author metadata, only the avatar is reset to the default logo.
        if (mediaInfoMeta != null) {
            if (civ_head != null) {
                load(civ_head,mediaInfoMeta.userImage,ContextCompat.getDrawable(mContext,R.drawable.new_user_logo_login))
            }
            tv_name?.text = mediaInfoMeta.userNickName
        } else {
            civ_head?.setImageResource(R.drawable.new_user_logo_login)
        }

        tv_time?.text = TimeUtils.getFriendlyTimeSpanByNow(item?.publishDate).toString()

        // 话题点击后事件
        tv_content?.movementMethod = LinkMovementMethod.getInstance()

        var title=""
        // An empty title falls back to content. If both are null, the caption text is "".
        title = if (TextUtils.isEmpty(item?.title)) {
            item?.content ?: ""
        } else {
            item?.title ?: ""
        }

        //搜索界面标题关键字添加颜色处理
        if (TextUtils.isEmpty(item?.localKeyWord))
        {
            // The caption is built as "#topic#" with a clickable colored span, then a space, then
            // the title in black. For topicName "travel" it reads "#travel# " followed by the
            // title. The LinkMovementMethod set just above is what lets the ClickableSpan receive
            // taps.
            tv_content?.setText(com.utils.TextUtils.getBuilder(mContext, "").append("#" + (item?.topicName ?: "") + "#").setForegroundColor(ContextCompat.getColor(mContext, R.color.color_ff8714)).setClickSpan(object : ClickableSpan() {
                // The click builds a HuaTiBean from the item's topic name and id and opens
                // HuaTiDetailActivity with it under the "huaTiBean" extra. The instrumentation
                // enter and exit calls bracket this work.
                override fun onClick(v: View) {
                    NBSActionInstrumentation.onClickEventEnter(v, this)
                    ClickUtils.delayClickable(v)
                    //话题详情页
                    val bean = HuaTiBean()
                    item?.let {
                        bean?.setName(it.topicName)
                        bean?.setId(it.topicId)
                    }
                    val intent = Intent()
                    intent.setClass(mContext, HuaTiDetailActivity::class.java)
                    intent.putExtra("huaTiBean", bean as Parcelable)
                    mContext?.startActivity(intent)
                    NBSActionInstrumentation.onClickEventExit()
                }
                // This replaces the default link look with the color_ff8714 resource, a
                // transparent background and no underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.setColor(ContextCompat.getColor(mContext, R.color.color_ff8714))
                    ds.bgColor = ContextCompat.getColor(mContext, R.color.transparent)
                    ds.isUnderlineText = false
                }
            }).append(" ").append(title).setForegroundColor(ContextCompat.getColor(mContext, R.color.black)).create());
        }
        else
        {
            // With a search keyword, the title is first turned into HTML with each match wrapped
            // in a font tag, then parsed into a Spanned so the keyword shows in the given color.
            val goodsTitle = parseSearchKwData(title , item?.localKeyWord,"#FE4A45")
            val htmlStr: Spanned = Html.fromHtml(goodsTitle)
            // This topic span matches the one in the branch above. A change to either should be
            // made to both.
            tv_content?.setText(com.utils.TextUtils.getBuilder(mContext, "").append("#" + (item?.topicName ?: "") + "#").setForegroundColor(ContextCompat.getColor(mContext, R.color.color_ff8714)).setClickSpan(object : ClickableSpan() {
                override fun onClick(v: View) {
                    NBSActionInstrumentation.onClickEventEnter(v, this)
                    ClickUtils.delayClickable(v)
                    //话题详情页
                    val bean = HuaTiBean()
                    item?.let {
                        bean?.setName(it.topicName)
                        bean?.setId(it.topicId)
                    }
                    val intent = Intent()
                    intent.setClass(mContext, HuaTiDetailActivity::class.java)
                    intent.putExtra("huaTiBean", bean as Parcelable)
                    mContext?.startActivity(intent)
                    NBSActionInstrumentation.onClickEventExit()
                }
                override fun updateDrawState(ds: TextPaint) {
                    ds.setColor(ContextCompat.getColor(mContext, R.color.color_ff8714))
                    ds.bgColor = ContextCompat.getColor(mContext, R.color.transparent)
                    ds.isUnderlineText = false
                }
            }).append(" ").append(htmlStr).setForegroundColor(ContextCompat.getColor(mContext, R.color.black)).create());
        }

        if (null != blurOptions) {
            iv_bgimage?.let {
                Glide.with(mContext).load(item?.logo.toString())
                    .apply(blurOptions!!).into(it)
            }
        }

        // 视频封面地址，优先使用视频信息中的封面
        var poster = item?.logo
        val videoInfoList = item?.dongTaiVideoInfoList
        // The first video info's poster wins only if the list is non-empty and that poster is
        // non-empty. Otherwise the item's logo stays as the cover.
        if (videoInfoList != null && videoInfoList.size > 0 && !TextUtils.isEmpty(videoInfoList[0].poster)) {
            poster = videoInfoList[0].poster
        }

        // The card is hidden until a load callback has set its width and ratio, so it never
        // appears sized for a different cover.
        cardview_videoview?.visibility = View.GONE
        // The item is stored as a tag on the thumbnail. Each callback compares it by identity, so
        // a late load for an item the row no longer shows is ignored.
        iv_thumb?.setTag(R.id.iv_thumb, item)
        Glide.with(mContext).setDefaultRequestOptions(options)
            .asBitmap()
            .load(poster)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    if (iv_thumb?.getTag(R.id.iv_thumb) !== item) return
                    // 显示封面
                    updateConstraintSet(clayout_video_root, clayout_video_info, false, 0, 0)
                    // A failed load is laid out as horizontal. Passing 0 by 0 makes
                    // updateConstraintSet fall back to a 16:9 ratio.
                    item?.isVerticalVideo = false
                    iv_thumb?.setImageDrawable(errorDrawable)
                    cardview_videoview?.visibility = View.VISIBLE
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    if (iv_thumb?.getTag(R.id.iv_thumb) !== item) return
                    // 显示封面
                    Log.i("APPTAG", "Glide-video_fengmian_w_h:${resource.width}_${resource.height}")
                    // 如果封面高大于宽。是竖屏视频，反之则是横屏视频
                    if (resource.width > 0 && resource.height > 0 && resource.height > resource.width) {
                        // A 720×1280 cover has height greater than width, so it counts as
                        // vertical. A 1280×720 or a square 500×500 cover counts as horizontal. The
                        // result is also stored in item.isVerticalVideo.
                        updateConstraintSet(clayout_video_root, clayout_video_info, true, resource.width, resource.height)
                        item?.isVerticalVideo = true
                    } else {
                        updateConstraintSet(clayout_video_root, clayout_video_info, false, resource.width, resource.height)
                        item?.isVerticalVideo = false
                    }
                    iv_thumb?.setImageBitmap(resource)
                    cardview_videoview?.visibility = View.VISIBLE
                }
            })

        item?.let {
            // The checkbox appears only while the item is in local edit mode.
            if (it.isLocalEdit) {
                cb?.visibility = View.VISIBLE
            } else {
                cb?.visibility = View.GONE
            }
        }
        // 初始化标志位
        cb?.setTag(helper?.getAdapterPosition() ?: 0);
        // The checked state is restored from checkedList by adapter position. For example, if
        // checkedList holds 3, the row bound at position 3 shows as checked.
        if (checkedList != null) {
            cb?.setChecked(checkedList.contains(helper?.getAdapterPosition()));
        } else {
            cb?.setChecked(false);
        }

        // The listener is attached after setChecked above has run.
        cb?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // The contains check keeps a position from being added twice when the box is
                // checked again.
                if (!checkedList.contains(helper!!.itemView.findViewById<View>(R.id.cb).tag as Int)) {
                    checkedList.add(helper.getAdapterPosition())
                    item?.setLocalSelected(true)
                }
            } else {
                if (checkedList.contains(helper!!.itemView.findViewById<View>(R.id.cb).tag as Int)) {
                    // remove takes the element here (remove(Object)), so this deletes the position value
                    // itself and not the element at that index.
                    checkedList.remove(helper.getAdapterPosition())
                    item?.setLocalSelected(false)
                }
            }
            // The listener receives the shared list itself after every toggle, including toggles
            // that changed nothing.
            selectedListener?.haveSelected(checkedList)
        }
    }


    /**
     * 修改约束
     */
    fun updateConstraintSet(clayout_video_root: ConstraintLayout?, clayout_video_info: ConstraintLayout?, isVerticalVideo: Boolean, bitmapWidth: Int = 0, bitmapHeight: Int = 0) {
        // The card's width is constrained in the root layout and the video view's ratio in the
        // info layout, so each layout gets its own ConstraintSet. Each set is cloned from its
        // layout first, edited, then applied back to that same layout.
        val cs_video_root = ConstraintSet()
        val cs_video_info = ConstraintSet()
        cs_video_root.clone(clayout_video_root)
        cs_video_info.clone(clayout_video_info)
        if (isVerticalVideo) {
            // A vertical video takes 60% of the row width. The "h," prefix makes the view's height
            // follow its width at 3:4.
            cs_video_root.constrainPercentWidth(R.id.cardview_videoview, 0.6f)
            cs_video_info.setDimensionRatio(R.id.dongtai_videoview, "h,3:4")
        } else {
            cs_video_root.constrainPercentWidth(R.id.cardview_videoview, 1f)
            // A horizontal cover keeps its own proportions. For example, 1280×720 gives
            // "h,1280:720", and a size of 0 gives "h,16:9".
            if (bitmapWidth > 0 && bitmapHeight > 0) {
                cs_video_info.setDimensionRatio(R.id.dongtai_videoview, "h," + bitmapWidth + ":" + bitmapHeight)
            } else {
                cs_video_info.setDimensionRatio(R.id.dongtai_videoview, "h,16:9")
            }
        }
        cs_video_root.applyTo(clayout_video_root)
        cs_video_info.applyTo(clayout_video_info)
    }

    /**
     * @param keyString 关键字
     * @param color 关键字标颜色
     * @return html格式字符串
     */
    private fun replaceString(keyString: String?, color: String?): String? {
        // For keyString "abc" and color "#FE4A45", this returns <font color="#FE4A45">abc</font>.
        return "<font color=\"" + color + "\">" + keyString + "</font>"
    }

    // 传入关键字参数，对title对应关键字标红
    private fun parseSearchKwData(title: String?, kw: String?, color: String?): String? {
        // An empty title returns "", and an empty keyword returns the title unchanged, with no
        // markup added.
        if (TextUtils.isEmpty(title)) {
            return ""
        }
        if (TextUtils.isEmpty(kw)) {
            return title
        }
        // The keyword is matched as literal text after its spaces are removed, so characters like
        // "(" or "+" are not treated as pattern syntax. Each distinct match goes
        // into the map once, which keeps a keyword from being wrapped twice.
        val matcher: Matcher = Pattern.compile(Pattern.quote(kw?.replace(" ", "") ?: "")).matcher(title)
        // If the keyword is only spaces, removing the spaces leaves an empty pattern. That pattern
        // matches "" at every index, so the map holds only "", which the loop below skips.
        val keywords = HashMap<String, String>()
        while (matcher.find()) { // 重复查找
            keywords[matcher.group()] = matcher.group()
        }
        var result: String? = title
        for (keyword in keywords.keys) {
            // Each distinct matched text is replaced as literal text and every occurrence is
            // wrapped in a font tag. For example, title "abc abc" with kw "abc" becomes two tagged
            // "abc" spans, and the result is passed to Html.fromHtml.
            if (keyword.isEmpty()) continue
            result = result?.replace(keyword, replaceString(keyword, color)?:"")
        }
        return result
    }
}
