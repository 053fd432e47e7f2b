/*
 * Binds one post (a DongTaiBean) into a list row showing an avatar, a name, the publish time, a
 * review badge, a clickable topic tag with text, an image grid and a selection checkbox. convert
 * fills every view for each bind. When the item carries a local keyword, parseSearchKwData and
 * replaceString wrap each match in an HTML font tag, and Html.fromHtml renders the result. The
 * checkbox listeners edit checkBoxUserIdList, a list the caller owns and passes in, and report the
 * whole list through selectedListener. itemDecoration is built once in init and shared by every
 * multi-image grid this provider binds.
 */
package com.fenralia.app.newsmodule.adaptor

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.Html
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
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
import com.fenralia.app.quanzi.adapter.DongTaiDetailImageAdapter
import com.fenralia.app.quanzi.model.DongTaiBean
import com.fenralia.app.quanzi.model.HuaTiBean
import com.fenralia.app.quanzi.recyclerview.GridSpacingItemDecoration
import com.fenralia.app.quanzi.view.EllipsizeTextView
import com.fenralia.app.view.GlideEngine
import com.utils.ClickUtils
import com.utils.DisplayUtil
import com.utils.RecyclerMarginClickHelper
import com.utils.TimeUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.util.regex.Pattern

/**
 * checkBoxUserIdList is held by reference, so adds and removes made here are seen by the caller;
 * its values are adapter positions taken from the view holder.
 */
class MyOpusCircleImageTextItemProvider(
    activity: Activity?,
    fromType: Int,
    var checkBoxUserIdList: ArrayList<Int>,
    var selectedListener: MyOpusCircleAdapter.SelectedListener?
) : BaseItemProvider<DongTaiBean?, BaseViewHolder?>() {

    /**
     * Used as the context for the single-image layout manager and as the host for the full-screen
     * preview; the other views use mContext.
     */
    var currentActivity: Activity?
    var mFromType = 0
    /**
     * Three columns with 4dp horizontal and vertical spacing, converted to pixels in init; a
     * single instance so it can be removed and added again.
     */
    val itemDecoration: GridSpacingItemDecoration

    override fun layout(): Int {
        return R.layout.item_my_opus_circle_image_text
    }

    /**
     * The type key this provider answers to inside the multi-type adapter.
     */
    override fun viewType(): Int {
        return 0
    }

    override fun convert(helper: BaseViewHolder?, item: DongTaiBean?, position: Int) {
        val civHead = helper?.getView<CircleImageView>(R.id.civ_head)// 头像
        val tvName = helper?.getView<TextView>(R.id.tv_name) //名称
        val tvTime = helper?.getView<TextView>(R.id.tv_time) //时间
        val tvContent = helper?.getView<EllipsizeTextView>(R.id.tv_content) //内容
        val iv_status = helper?.getView<ImageView>(R.id.iv_status) //状态
        val picRecyclerView = helper?.getView<RecyclerView>(R.id.recyclerview_image) //图片列表
        val checkBox: CheckBox? = helper?.getView(R.id.cb) //选择框

        // These ids only register child clicks; the adapter's item-child click listener decides
        // what each one does.
        helper?.addOnClickListener(R.id.civ_head)
        helper?.addOnClickListener(R.id.layout_share)
        helper?.addOnClickListener(R.id.layout_comment)
        helper?.addOnClickListener(R.id.layout_like)
        helper?.addOnClickListener(R.id.recyclerview_image)
        helper?.addOnClickListener(R.id.tv_content)
        tvName?.includeFontPadding = false
        tvTime?.includeFontPadding = false
        tvContent?.includeFontPadding = false
        tvName?.paint?.isFakeBoldText = true
        // Status 5 shows the not-passed badge, 3 shows the under-review badge, and any other value
        // hides it; the badge is hidden explicitly because row views are reused.
        if (item?.status == 5) {
            iv_status?.setImageResource(R.drawable.icon_my_opus_not_pass)
            iv_status?.visibility = View.VISIBLE
        } else if (item?.status == 3) {
            iv_status?.setImageResource(R.drawable.icon_my_opus_review)
            iv_status?.visibility = View.VISIBLE
        } else {
            iv_status?.visibility = View.GONE
        }
        // Without author info the default avatar is shown.
        if (item?.selfMediaInfoMeta != null) {
            item?.selfMediaInfoMeta?.let {
                civHead?.load(it.userImage, ContextCompat.getDrawable(mContext, R.drawable.new_user_logo_login))
                tvName?.text = it.userNickName
            }
        } else {
            civHead?.setImageResource(R.drawable.new_user_logo_login)
        }
        tvTime?.text = "${TimeUtils.getFriendlyTimeSpanByNow(item?.publishDate)}"
        // Without a movement method the ClickableSpan on the topic tag would never get its
        // onClick.
        tvContent?.movementMethod = LinkMovementMethod.getInstance()
        var content: String? = null
        // A non-empty title wins over content; when both are null the text after the tag is "".
        if (!TextUtils.isEmpty(item?.title)) {
            content = item?.title ?: ""
        } else {
            content = item?.content ?: ""
        }

        // Without a keyword the text is appended as it is; with one it is turned into HTML with
        // coloured matches.
        if (TextUtils.isEmpty(item?.localKeyWord)) {
            tvContent?.text = com.utils.TextUtils.getBuilder(mContext, "").append("#${item?.topicName ?: ""}#")
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_ff8714))
                    .setClickSpan(object : ClickableSpan() {
                        // Builds a HuaTiBean from the item's topicName and topicId and opens
                        // HuaTiDetailActivity with it under "huaTiBean".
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

                        // Replaces the default link look: the tag stays orange, with a transparent
                        // background and no underline.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ContextCompat.getColor(mContext, R.color.color_ff8714)
                            ds.bgColor = ContextCompat.getColor(mContext, R.color.transparent)
                            ds.isUnderlineText = false
                        }
                    })
                    .append(" ").append(content)
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                    .create()
        } else {
            // Example: content "cat and cat" with keyword "cat" gives two "<font
            // color=\"#FE4A45\">cat</font>" runs around " and ".
            var contents = parseSearchKwData(content, item?.localKeyWord, "#FE4A45")
            tvContent?.text = com.utils.TextUtils.getBuilder(mContext, "").append("#${item?.topicName ?: ""}#")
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
                    .append(" ").append(Html.fromHtml(contents))
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                    .create()
        }


        // Each image path is wrapped in a LocalMedia, so the same list feeds both the grid adapter
        // and the preview.
        val localMediaList: MutableList<LocalMedia> = ArrayList()
        item?.dongTaiImageInfoList?.forEach {
            val localMedia = LocalMedia()
            localMedia.path = it.path //设置图片路径
            localMediaList.add(localMedia)
        }
        localMediaList?.let {
            // With no images the grid is hidden.
            if (it.size > 0) {
                val imageAdapter: DongTaiDetailImageAdapter?
                if (it.size > 1) {
                    //多张图片
                    picRecyclerView?.removeItemDecoration(itemDecoration)
                    // Two or more images use a 3-column grid with spacing; one image uses a single
                    // column with its own layout and no decoration added here.
                    imageAdapter = DongTaiDetailImageAdapter(R.layout.item_dongtai_image_text_multiple_image)
                    picRecyclerView?.layoutManager = GridLayoutManager(mContext, 3)
                    picRecyclerView?.addItemDecoration(itemDecoration)
                    imageAdapter.isSingleImage = false
                } else {
                    //单相图片
                    imageAdapter = DongTaiDetailImageAdapter(R.layout.item_dongtai_image_text_single_image)
                    picRecyclerView?.layoutManager = GridLayoutManager(currentActivity, 1)
                    imageAdapter.isSingleImage = true
                }

                // Tapping an image's cardView opens the full-screen preview at that index over the
                // whole list.
                imageAdapter.setOnItemChildClickListener { adapter, view, position ->
                    ClickUtils.delayClickable(view)
                    when (view.id) {
                        R.id.cardView -> {
                            try {
                                // Errors from opening the preview are printed and do not
                                // propagate.
                                PictureSelector.create(ViewUtils.searchTintContextHostActivity(currentActivity))
                                        .themeStyle(R.style.picture_default_style)
                                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                        .isNotPreviewDownload(true)
                                        .imageEngine(GlideEngine.createGlideEngine())
                                        .openExternalPreview(position, it)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                // Taps on the grid's empty margin open the post's detail screen with the item and
                // mFromType.
                RecyclerMarginClickHelper.setOnMarginClickListener(picRecyclerView, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        ClickUtils.delayClickable(v)
                        val intent = Intent()
                        intent.setClass(mContext, DongTaiDetailActivity::class.java)
                        intent.putExtra("tieZiBean", item)
                        intent.putExtra("fromType", mFromType)
                        mContext.startActivity(intent)
                    }
                })
                // The inner grid does not scroll on its own and leaves scrolling to the outer
                // list.
                picRecyclerView?.isNestedScrollingEnabled = false
                imageAdapter.bindToRecyclerView(picRecyclerView)
                // The adapter is attached to the RecyclerView before its data is set.
                imageAdapter.setNewData(localMediaList)
                picRecyclerView?.visibility = View.VISIBLE
            } else {
                picRecyclerView?.visibility = View.GONE
            }
        }


        item?.let { bean ->
            checkBox?.let {
                // The checkbox is visible only while the item is in local edit mode.
                it.visibility = if (bean.isLocalEdit) View.VISIBLE else View.GONE
            }
        }
        // Adapter position of this row, or 0 when there is no holder.
        checkBox?.tag = helper?.adapterPosition ?: 0
        if (checkBoxUserIdList != null) {
            // The checked state is recomputed from the shared list on each bind.
            checkBox?.isChecked = checkBoxUserIdList!!.contains(helper?.adapterPosition)
        } else {
            checkBox?.isChecked = false
        }
        // Checking adds the position only if it is missing and marks the item selected. Unchecking
        // removes it by value, not by index: [2, 5] becomes [2] for position 5.
        checkBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if (!checkBoxUserIdList!!.contains(helper!!.itemView.findViewById<CheckBox>(R.id.cb).tag as Int)) {
                    checkBoxUserIdList!!.add(helper.adapterPosition)
                    item?.isLocalSelected = true
                }
            } else {
                if (checkBoxUserIdList!!.contains(helper!!.itemView.findViewById<CheckBox>(R.id.cb).tag as Int)) {
                    checkBoxUserIdList!!.remove(helper.adapterPosition)
                    item?.isLocalSelected = false
                }
            }
            // The listener gets the whole current list after each change.
            if (checkBoxUserIdList != null && selectedListener != null) {
                selectedListener!!.haveSelected(checkBoxUserIdList!!)
            }
        }
    }

    /**
     * Example: ("abc", "#FE4A45") gives <font color="#FE4A45">abc</font>.
     */
    private fun replaceString(keyString: String, s: String): String {
        return "<font color=\"" + s + "\">" + keyString + "</font>"
    }

    /**
     * Empty or null text returns ""; an empty keyword returns the text unchanged.
     */
    private fun parseSearchKwData(text: String?, keywords: String?, color: String): String {
        if (TextUtils.isEmpty(text)) {
            return ""
        }

        if (TextUtils.isEmpty(keywords)) {
            return text ?: ""
        }


        var titleTemp: String = text ?: ""
        // the keyword is matched as plain text, not as a regular expression
        val p = Pattern.compile(Pattern.quote(keywords!!.replace(" ", "")))
        val m = p.matcher(text)
        // A quoted pattern always matches the same string, so the map ends up with at most one
        // entry, and each key is replaced only once.
        val map: MutableMap<String, String> = HashMap()
        while (m.find()) {
            map.put(m.group(), m.group())
        }

        for ((key) in map.entries) {
            // String.replace colours every occurrence in one pass.
            titleTemp = titleTemp.replace(key, replaceString(key, color))
        }
        return titleTemp
    }

    /**
     * Runs after the constructor properties are set; dip2px turns 4dp into pixels for this
     * activity's density.
     */
    init {
        currentActivity = activity
        mFromType = fromType
        itemDecoration = GridSpacingItemDecoration(3, DisplayUtil.dip2px(activity, 4f), DisplayUtil.dip2px(activity, 4f), false)
    }
}
