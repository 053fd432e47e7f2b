/*
 * Binds one image-and-text post (DongTaiBean) into a list row, as one item provider of a
 * multi-type adapter. convert fills in the author avatar and name, a relative time with an
 * optional address, and a content line led by a clickable topic tag that opens
 * HuaTiDetailActivity. It also fills an image grid and the share, comment, like and collect
 * counters. When the item carries a local keyword, parseSearchKwData wraps each match in a colored
 * font tag, and Html.fromHtml turns that markup into spans. The constructor stores the host
 * activity and the from-type for the detail screen, and builds one GridSpacingItemDecoration that
 * all multi-image rows share.
 */
package com.fenralia.app.quanzi.adapter

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Parcelable
import android.text.Html
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.DongTaiDetailActivity
import com.fenralia.app.quanzi.HuaTiDetailActivity
import com.fenralia.app.quanzi.model.DongTaiBean
import com.fenralia.app.quanzi.model.HuaTiBean
import com.fenralia.app.quanzi.recyclerview.GridSpacingItemDecoration
import com.fenralia.app.reslib.config.NewsDetailStyleConfig
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.util.formatNumber
import com.fenralia.app.view.GlideEngine
import com.tencent.mm.opensdk.utils.Log
import com.utils.ClickUtils
import com.utils.DisplayUtil
import com.utils.RecyclerMarginClickHelper
import com.utils.TimeUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.util.regex.Pattern

/**
 * The activity is kept for the single-image grid, for image preview and for text colors, and
 * fromType is forwarded to the post detail screen.
 */
class QuanZiDongTaiImageTextItemProvider(
    activity: Activity?, fromType: Int
) : BaseItemProvider<DongTaiBean, BaseViewHolder>() {
    /**
     * For any non-null item, convert dereferences this with !!, so the provider must be built with
     * a non-null activity.
     */
    var currentActivity: Activity? = null
    /**
     * Sent as the "fromType" extra when a tap on the grid margin opens DongTaiDetailActivity.
     */
    var mFromType = 0
    /**
     * Reloaded from the global server config at the start of every convert call, so each bound row
     * reflects the latest config.
     */
    var serverAppConfigInfo: NewsDetailStyleConfig? = null
    /**
     * This single instance is shared by every row; multi-image rows remove it before adding it
     * again, so a recycled RecyclerView never holds it twice.
     */
    val itemDecoration: GridSpacingItemDecoration

    /**
     * Rows that the adapter maps to view type 0 are bound by this provider.
     */
    override fun viewType(): Int {
        return 0
    }

    override fun layout(): Int {
        return R.layout.item_dongtai_image_text
    }

    /**
     * Every view lookup uses a safe call, so a null holder makes the whole method a no-op, and a
     * null item leaves most fields untouched.
     */
    override fun convert(helper: BaseViewHolder?, item: DongTaiBean?, position: Int) {
        val civ_head = helper?.getView<CircleImageView>(R.id.civ_head)
        val tv_name = helper?.getView<TextView>(R.id.tv_name)
        val tv_time = helper?.getView<TextView>(R.id.tv_time)
        val tv_content = helper?.getView<TextView>(R.id.tv_content)
        val recyclerview_image = helper?.getView<RecyclerView>(R.id.recyclerview_image)
        val layout_huati_tag = helper?.getView<LinearLayout>(R.id.layout_huati_tag)
        val iv_huati_icon = helper?.getView<ImageView>(R.id.iv_huati_icon)
        val tv_huati = helper?.getView<TextView>(R.id.tv_huati)
        val layout_share = helper?.getView<LinearLayout>(R.id.layout_share)
        val iv_share = helper?.getView<ImageView>(R.id.iv_share)
        val tv_shareCount = helper?.getView<TextView>(R.id.tv_shareCount)
        val layout_comment = helper?.getView<LinearLayout>(R.id.layout_comment)
        val iv_comment = helper?.getView<ImageView>(R.id.iv_comment)
        val tv_commentCount = helper?.getView<TextView>(R.id.tv_commentCount)
        val layout_like = helper?.getView<LinearLayout>(R.id.layout_like)
        val iv_like = helper?.getView<ImageView>(R.id.iv_like)
        val tv_likeCount = helper?.getView<TextView>(R.id.tv_likeCount)
        val iv_collect = helper?.getView<ImageView>(R.id.iv_collect)
        val tv_collectCount = helper?.getView<TextView>(R.id.tv_collectCount)
        // These ids are registered as child-click targets, so taps on them reach the owning
        // adapter's item child click listener rather than being handled here.
        helper?.addOnClickListener(R.id.civ_head)
        helper?.addOnClickListener(R.id.layout_share)
        helper?.addOnClickListener(R.id.layout_comment)
        helper?.addOnClickListener(R.id.layout_like)
        helper?.addOnClickListener(R.id.recyclerview_image)
        helper?.addOnClickListener(R.id.tv_content)
        tv_name?.includeFontPadding = false
        tv_time?.includeFontPadding = false
        tv_content?.includeFontPadding = false
        tv_huati?.includeFontPadding = false
        tv_shareCount?.includeFontPadding = false
        tv_commentCount?.includeFontPadding = false
        tv_likeCount?.includeFontPadding = false
        tv_collectCount?.includeFontPadding = false
        serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getNewsDetailConfig();
        // The like button shows only when the server's news-detail set contains "good_button".
        var showLike = serverAppConfigInfo?.linkedHashSet?.contains("good_button")
        Log.e("showLike", showLike.toString());
        // showLike is null when the server config or its linkedHashSet is null, and the like
        // button then stays hidden.
        if (showLike == true) {
            layout_like?.visibility = View.VISIBLE
        } else {
            layout_like?.visibility = View.GONE
        }

        // Fake bold is set on the paint, which keeps the font face and only thickens the glyph
        // strokes.
        val nameTextPaint = tv_name?.getPaint()
        nameTextPaint?.isFakeBoldText = true
        val meta = item?.selfMediaInfoMeta
        if (meta != null) {
            civ_head?.let {
                load(
                    it,
                    meta.userImage, ContextCompat.getDrawable(mContext, R.drawable.new_user_logo_login)
                )
            }
            tv_name?.text = meta.userNickName
        } else {
            civ_head?.setImageResource(R.drawable.new_user_logo_login)
        }

        // With an address, the time line reads as the friendly time span, then "·", then the
        // address; otherwise it shows only the span.
        if (!TextUtils.isEmpty(item?.address)) {
            tv_time?.text = (TimeUtils.getFriendlyTimeSpanByNow(
                item?.publishDate
            ) as CharSequence?).toString() + "·" + item?.address
        } else {
            tv_time?.text = (TimeUtils.getFriendlyTimeSpanByNow(
                item?.publishDate
            ) as CharSequence?).toString()
        }
        // Without LinkMovementMethod, the ClickableSpan on the topic tag would draw but never
        // receive taps.
        tv_content?.movementMethod = LinkMovementMethod.getInstance()
        // The title takes precedence; an empty title falls back to content, and if both are empty
        // the text after the tag is "".
        val title: String = if (!TextUtils.isEmpty(item?.title)) {
            item?.title ?: ""
        } else {
            item?.content ?: ""
        }

        // With no search keyword, the body is appended as plain text in black after the orange
        // "#topic#" tag; a null topicName yields a bare "##".
        if (TextUtils.isEmpty(item?.localKeyWord)) {
            tv_content?.apply {
                text = com.utils.TextUtils.getBuilder(mContext, "")
                    .append("#" + (if (item?.topicName != null) item.topicName else "") + "#")
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_ff8714))
                    .setClickSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // The view is passed to ClickUtils.delayClickable before the topic
                            // screen is opened, and a HuaTiBean carrying only the topic name and
                            // id is sent as "huaTiBean".
                            ClickUtils.delayClickable(widget)
                            var huaTiBean = HuaTiBean()
                            item?.let {
                                huaTiBean.name = it.topicName
                                huaTiBean.id = it.topicId
                            }

                            val intent = Intent()
                            intent.setClass(mContext, HuaTiDetailActivity::class.java)
                            intent.putExtra("huaTiBean", huaTiBean)
                            mContext?.startActivity(intent)
                        }

                        // This keeps the tag orange with a transparent background and removes the
                        // default link underline.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ContextCompat.getColor(mContext, R.color.color_ff8714)
                            ds.bgColor = ContextCompat.getColor(mContext, R.color.transparent)
                            ds.isUnderlineText = false
                        }
                    })
                    .append(" ").append(title)
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                    .create()
            }
        } else {
            // Title and keyword are both escaped before matching, so they are compared in the same
            // form; for example, title "a<b" becomes "a&lt;b" and keyword "<b" becomes "&lt;b",
            // which still matches. Html.fromHtml then decodes the entities back for display.
            val str = parseSearchKwData(TextUtils.htmlEncode(title), TextUtils.htmlEncode(item?.localKeyWord), "#FE4A45")
            val spanned = Html.fromHtml(str)
            tv_content?.apply {
                text = com.utils.TextUtils.getBuilder(mContext, "")
                    .append("#" + (if (item?.topicName != null) item.topicName else "") + "#")
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_ff8714))
                    .setClickSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            ClickUtils.delayClickable(widget)
                            var huaTiBean = HuaTiBean()
                            item?.let {
                                huaTiBean.name = it.topicName
                                huaTiBean.id = it.topicId
                            }

                            val intent = Intent()
                            intent.setClass(mContext, HuaTiDetailActivity::class.java)
                            intent.putExtra("huaTiBean", huaTiBean)
                            mContext?.startActivity(intent)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ContextCompat.getColor(mContext, R.color.color_ff8714)
                            ds.bgColor = ContextCompat.getColor(mContext, R.color.transparent)
                            ds.isUnderlineText = false
                        }
                    })
                    .append(" ").append(spanned)
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                    .create()
            }
        }


        //dongTaiImageInfoList
        val list = ArrayList<LocalMedia>()

        // Only each image's path is copied into a LocalMedia, and the same list later feeds the
        // full-screen preview.
        item?.dongTaiImageInfoList?.let {
            for (info in it) {
                val localMedia = LocalMedia()
                localMedia.path = info.path
                list.add(localMedia)
            }
        }

        // With no images the grid is hidden; otherwise its layout depends on the count.
        if (list.size > 0) {
            var adapter: DongTaiDetailImageAdapter
            // Two or more images use a three-column grid with spacing, so 4 images lay out as rows
            // of 3 and 1. A single image uses one column with no decoration.
            if (list.size > 1) {
                // Removing first keeps a recycled RecyclerView from stacking the shared decoration
                // on each bind.
                recyclerview_image?.removeItemDecoration(itemDecoration)
                adapter = DongTaiDetailImageAdapter(R.layout.item_dongtai_image_text_multiple_image)

                recyclerview_image?.layoutManager = GridLayoutManager(mContext, 3)
                recyclerview_image?.addItemDecoration(itemDecoration)
                adapter.isSingleImage = false
            } else {
                adapter = DongTaiDetailImageAdapter(R.layout.item_dongtai_image_text_single_image)
                recyclerview_image?.layoutManager = GridLayoutManager(currentActivity, 1)

                adapter.isSingleImage = true
            }


            // Only clicks on the cell's cardView open the preview, starting at the tapped position
            // within the whole list.
            adapter.setOnItemChildClickListener { adapter, view, position ->
                ClickUtils.delayClickable(view)
                when (view.id) {
                    R.id.cardView -> {
                        try {
                            // The host activity is resolved from currentActivity and cast to
                            // Activity; any exception here, including a failed cast, is caught and
                            // printed, so the tap does nothing.
                            PictureSelector.create(
                                ViewUtils.searchTintContextHostActivity(
                                    currentActivity
                                ) as Activity
                            )
                                .themeStyle(R.style.picture_default_style)
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .isNotPreviewDownload(true)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, list)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                }


            }
            // Taps on the grid's empty margin, outside the image cells, open the post detail
            // screen; the item is cast to Parcelable, so a DongTaiBean that is not Parcelable
            // would throw here.
            RecyclerMarginClickHelper.setOnMarginClickListener(
                recyclerview_image,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        ClickUtils.delayClickable(v)
                        val intent = Intent()
                        intent.setClass(mContext, DongTaiDetailActivity::class.java)
                        intent.putExtra("tieZiBean", item as Parcelable?)
                        intent.putExtra("fromType", mFromType)
                        mContext.startActivity(intent)

                    }
                })
            // Nested scrolling is turned off so the inner grid does not take scroll gestures from
            // the outer list.
            recyclerview_image?.isNestedScrollingEnabled = false

            // A fresh adapter is bound on every convert, replacing whatever adapter the recycled
            // view held before.
            adapter.bindToRecyclerView(recyclerview_image)
            adapter.setNewData(list)
            recyclerview_image?.visibility = View.VISIBLE
        } else {
            recyclerview_image?.visibility = View.GONE
        }

        // On this path the topic tag row is always hidden, since the topic is shown inline in the
        // content text instead.
        layout_huati_tag?.visibility = View.GONE

        if (item != null) {
            // A count of zero or less shows a fixed text label in place of a number; comment and
            // like counts go through formatNumber, while share is printed raw.
            tv_shareCount?.text = if (item.shareCount > 0) item.shareCount.toString() else "分享"
            tv_commentCount?.text =
                if (item.commentCount > 0) formatNumber(item.commentCount, 1) else "评论"
            tv_likeCount?.text =
                if (item.praiseCount > 0) formatNumber(item.praiseCount, 1) else "点赞"
            android.util.Log.e("dev_user:", item.praiseFlag.toString() + "@@@@@@")
            // Only praiseFlag 1 counts as liked: the icon is selected and the count turns red; any
            // other value resets both, which matters for recycled rows.
            if (item.praiseFlag == 1) {
                iv_like?.isSelected = true
                tv_likeCount?.setTextColor(
                    currentActivity!!.resources.getColor(R.color.red)
                )
            } else {
                tv_likeCount?.setTextColor(
                    currentActivity!!.resources.getColor(R.color.black)
                )
                iv_like?.isSelected = false
            }

            // The collect counter always shows a fixed label, whatever the item holds.
            tv_collectCount?.text = "收藏"
        }
    }

    /**
     * Wraps the key in an HTML font tag of color s, for example "<font
     * color=\"#FE4A45\">cat</font>".
     */
    private fun replaceString(key: String, s: String): String {
        return "<font color=\"$s\">$key</font>"
    }


    /**
     * An empty title returns "", and an empty keyword returns the title unchanged; otherwise every
     * literal occurrence of the keyword is colored.
     */
    private fun parseSearchKwData(title: String, kw: String?, s: String): String {
        if (TextUtils.isEmpty(title)) {
            return ""
        } else if (TextUtils.isEmpty(kw)) {
            return title
        }

        var newTitle = title
        // Spaces are stripped from the keyword and the rest is quoted, so "a b" matches the
        // literal "ab" and regex characters have no special meaning; matching is case-sensitive.
        val p = Pattern.compile(Pattern.quote(kw!!.replace(" ", "")))
        val m = p.matcher(title)
        val map: MutableMap<String?, String?> = HashMap<String?, String?>()
        // Because the pattern is literal, every match has the same text, so the map holds at most
        // one entry.
        while (m.find()) {
            map.put(m.group(), m.group())
        }

        // String.replace replaces all occurrences at once, so "cat cat" with keyword "cat" gets
        // two font tags.
        for (entry in map.entries) {
            val key = entry.key
            // The caller escapes title and keyword, so markup in them shows as text.
            newTitle = newTitle.replace(key!!, replaceString(key, s))
        }
        return newTitle
    }

    /**
     * The decoration's grid spacing values are 4dp each, converted to pixels with the activity
     * passed to the constructor.
     */
    init {
        currentActivity = activity
        mFromType = fromType
        itemDecoration = GridSpacingItemDecoration(
            3, DisplayUtil.dip2px(activity, 4f), DisplayUtil.dip2px(
                activity,
                4f
            ), false
        )
    }
}
