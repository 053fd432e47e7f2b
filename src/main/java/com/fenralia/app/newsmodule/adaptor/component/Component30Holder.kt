/*
 * Binds a news component whose element JSON holds article objects into a list row, using only the
 * first article. That article fills the title, date, type tag, comment or interaction count,
 * source name and hit count. Its icon is loaded as a bitmap that becomes the cropped background of
 * the enclosing ListView or RecyclerView. setViewHolderData does the per-bind work and picks
 * visible labels from mShowSwitch and the server config in AppFactoryGlobalConfig. The background
 * needs two events in either order: the Glide callback stores originalBitMap and
 * onViewAttachedToWindow finds parentView, and whichever runs second applies the crop.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ShowSwitch
import com.fenralia.app.model.news.kt.TypeX
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.basenews.TextViewTarget
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.NewsTypeTitle
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.GlobalSwitch

import java.text.DecimalFormat
import java.util.ArrayList

import org.apache.commons.lang3.ArrayUtils
import org.json.JSONArray

/**
 * The holder listens to attach events of its own itemView (registered in init), so it can search
 * the hierarchy for the scrolling parent once the row is actually in one.
 */
open class Component30Holder(itemView: View) : RecyclerView.ViewHolder(itemView),
    View.OnAttachStateChangeListener {
    var hitStubRight: View
    /**
     * Starts as the ViewStub from the layout and is replaced by the inflated view on the first
     * judgeHit; that type check is how the holder knows the stub is already inflated.
     */
    var hitStubLeft: View
    var mImageView: ImageView
    var mTitle: TextView
    var newsCommentLabel: TextView
    /**
     * Stays null until the hit stub is inflated, which is why every use of it is null-checked.
     */
    var newsHitCountLabel: TextView? = null
    var newsPubdate: TextView
    var newsTypeLabel: TextView
    /**
     * Comment icon for the round style, created once on first use with dimen12 bounds and then
     * shared by later binds of this holder.
     */
    protected var appfacSpecialIcon: Drawable? = null
    protected var textViewTarget: TextViewTarget? = null
    var newsReferNameLabel: TextView
    var appfacStylePublishDate: TextView
    var hitContainerIcon: ImageView? = null
    /**
     * One instance reused across binds; each bind overwrites its fields before the click handler
     * receives it.
     */
    var catalogItem = CatalogItem()

    /**
     * Article of the current bind, or null when the element array is empty; the click listener
     * reads it at click time.
     */
    var item: ArticleItem? = null
    var mShowSwitch: ShowSwitch
    /**
     * Width and height for the source icon, both dimen12, used as the Glide override size and by
     * TextViewTarget.
     */
    var sizeArr: IntArray

    fun setViewHolderData(componentItem: ComponentItem) {
        val dm = itemView.resources.displayMetrics
        val W = dm.widthPixels
        val scaleN = if (componentItem.height != 0 && componentItem.width != 0) componentItem.width / (componentItem.height * 1f) else 16 / 9f

        // Example: a 750x500 component on a 1080-pixel screen gives scaleN 1.5 and a
        // 720-pixel-high image; with either size 0 the 16:9 default gives 1080 / 1.777… = 607.
        val H = (W / scaleN).toInt()
        mImageView.layoutParams = LinearLayout.LayoutParams(W,H)
        catalogItem.catid = componentItem.navigate_id.toString() + ""
        catalogItem.catalog_type = componentItem.category.toString() + ""
        catalogItem.catalogStyle = componentItem.style
        // The short name wins; TextUtils.isEmpty also treats null as empty, so name is the
        // fallback for both.
        var title = componentItem.sname
        if (TextUtils.isEmpty(title)) {
            title = componentItem.name
        }
        catalogItem.catname = title
        // With no per-component switch, a new holder switch is filled with the global
        // flags, so values from an earlier bind never linger.
        if (componentItem.mShowSwitch != null) mShowSwitch = componentItem.mShowSwitch else {
            mShowSwitch = ShowSwitch()
            mShowSwitch.allowShowHitCount = GlobalSwitch.allowShowHitCount
            mShowSwitch.allowShowInteractionCount = GlobalSwitch.allowShowInteractionCount
            mShowSwitch.allowShowPublishDate = GlobalSwitch.allowShowPublishDate
            mShowSwitch.allowShowSource = GlobalSwitch.allowShowSource
            mShowSwitch.allowShowComment = GlobalSwitch.allowShowComment
        }
        val str = componentItem.element
        // A malformed element string makes the JSONArray constructor throw JSONException, and the
        // bind stops here.
        val ja = JSONArray(str)
        // Cleared before parsing so that an empty array leaves item null for the checks below.
        item = null
        if (ja.length() > 0){
            val jsonObject = ja.optJSONObject(0)
            item = ArticleItem.parse(jsonObject)
            mTitle.text = item?.title
            val iconUrl = jsonObject.optString("icon")
            Glide.with(itemView).asBitmap().load(iconUrl).into(object : SimpleTarget<Bitmap?>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    // A mutable ARGB_4444 copy is kept so onViewAttachedToWindow can crop it
                    // later; if parentView is still unknown the bitmap is only stored here.
                    originalBitMap = resource.copy(Bitmap.Config.ARGB_4444, true)
                    if (parentView != null){
                        parentView!!.background = BitmapDrawable(cropBitmap(originalBitMap!!,parentView!!))
                    }
                }
            })
            // item is read when the click happens, so the row opens the article of the latest bind
            // and does nothing after an empty bind.
            itemView.setOnClickListener {
                if (item != null) NewsItemClickUtils.OpenItemNewsHandle(itemView.context, item!!.type, item!!, catalogItem)
            }
        } else {
            // Only text is cleared for appfacStylePublishDate and the hit count; their visibility
            // is left as the previous bind set it.
            mTitle.text = ""
            newsCommentLabel.visibility = View.GONE
            newsPubdate.visibility = View.GONE
            appfacStylePublishDate.text = ""
            newsTypeLabel.visibility = View.GONE
            newsReferNameLabel.visibility = View.GONE
            newsHitCountLabel?.text = ""
        }
        // item and its title and labels are cleared for an empty array, so an earlier bind's
        // article is not shown again.
        if (item != null) {
            val item = item
            // A later branch either replaces this text or hides the label.
            newsCommentLabel.text =
                serializeCommentNum(item!!.commentCount, itemView.context, item)
            // In round style the date goes to appfacStylePublishDate and newsPubdate is hidden, so
            // newsPubdate is only handled here for the other style.
            if (!setappfacStyleLabel(item)) {
                if (mShowSwitch.allowShowPublishDate) {
                    newsPubdate.text = item.publishdate_format
                    newsPubdate.visibility = View.VISIBLE
                } else newsPubdate.visibility = View.GONE
            }
            setNewsTypeMarkAndBordColor(item, newsTypeLabel)
            // Comments count only when the switch allows it and the article's isComment flag is
            // the string "1".
            val allowShowComment = mShowSwitch.allowShowComment && "1" == item.isComment
            // The interaction count takes precedence over the comment count; outside round style
            // it is shown as "<count><interact_label>" on the rectangle background.
            if (mShowSwitch.allowShowInteractionCount) {
                if (!setInteractSpecialIcon(newsCommentLabel, item.interactionCount)) {
                    newsCommentLabel.visibility = View.VISIBLE
                    newsCommentLabel.text = item.interactionCount.toString()+itemView.resources.getString(R.string.interact_label)
                    newsCommentLabel.setBackgroundResource(R.drawable.interact_comment_rect)
                }
            } else {
                newsCommentLabel.visibility = if (allowShowComment) View.VISIBLE else View.GONE
                if (allowShowComment) {
                    newsCommentLabel.text = item.commentCount.toString() + ""
                    // In round style this replaces the plain count with " <count>" and the comment
                    // icon; otherwise it returns false and the plain count stays.
                    setInteractSpecialIcon(newsCommentLabel, item.commentCount)
                }
            }
            // Clears any icon from an earlier bind, so a source shown as plain text carries no
            // stale drawable.
            newsReferNameLabel.setCompoundDrawablesRelative(null, null, null, null)
            if (TextUtils.isEmpty(item.referName) || !mShowSwitch.allowShowSource) newsReferNameLabel.visibility =
                View.GONE else {
                newsReferNameLabel.visibility = View.VISIBLE
                // The source icon is loaded only in round style and only when sourceImage is an
                // http or https URL.
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context).isRound() && URLUtil.isNetworkUrl(
                        item.sourceImage
                    )
                ) {
                    // One target per holder; Glide keeps one request per target, so loading into
                    // it again replaces the earlier request for this label.
                    if (textViewTarget == null) textViewTarget = TextViewTarget(
                        newsReferNameLabel,
                        sizeArr,
                        TextViewTarget.DrawableDirection.START
                    )
                    val options = RequestOptions().placeholder(
                            AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                    ).override(sizeArr[0], sizeArr[1])
                    Glide.with(newsReferNameLabel.context).asDrawable().load(item.sourceImage).apply(options).into(
                        textViewTarget!!
                    )
                    // The leading space separates the text from the start drawable that
                    // TextViewTarget places.
                    newsReferNameLabel.setText(" " + item.referName)
                } else {
                    newsReferNameLabel.text = item.referName
                }
            }
            // Runs last, after item is set, because the hit count is read from item.
            judgeHit()
        }
    }
    /**
     * Cuts a region of the icon sized to the parent view's shape. Example: a 400x300 bitmap and a
     * 1080x540 view give view rate 2.0 over bitmap rate 1.33, so offsetY = (300 - 200) / 2 = 50
     * and the result is 400x250. Only the top offset is removed, because the height is h -
     * offsetY.
     */
    private fun cropBitmap(bm: Bitmap, viewInNews: View): Bitmap {
        val w = bm.width
        val h = bm.height
        var offsetX = 0
        var offsetY = 0
        var resultWidth = w
        var resultHeight = h
        if (viewInNews.width > w) { //如果图片的宽度<占位layout的宽度
            //判断是否图片的宽高比是否大于占位layout的宽高比，大于说明图片宽度度方向上有余出部分，反之高度有余出分
            val viewInNewsRate = viewInNews.width.toFloat() / viewInNews.height
            val bmRate = w.toFloat() / h
            if (viewInNewsRate > bmRate) { //适配宽度
                offsetY = (h - (w / viewInNewsRate).toInt())/2 //多余高度的一半作为起始偏移
                resultHeight = h - offsetY
            } else { //适配高度
                offsetX = (w - (h * viewInNewsRate).toInt())/2 //多余宽度的一半作为起始偏移
                resultWidth = w - offsetX
            }
        } else { //适配高度
            // Example: a 1200x800 bitmap in a 1080x600 view gives offsetY 100 and height 700; a
            // view taller than the bitmap makes offsetY negative.
            offsetY = (h - viewInNews.height)/2
            resultHeight = h - offsetY
        }
        // createBitmap throws IllegalArgumentException for a region outside the bitmap, such as a
        // negative offset, and then the uncropped bitmap is returned.
        return try {
            val finalResultBm = Bitmap.createBitmap(bm, offsetX, offsetY, resultWidth, resultHeight)
            Log.e("cropBitmap","width  "+finalResultBm.width+"     height  "+finalResultBm.height+"  "+resultHeight+" ")
            finalResultBm
        }catch (e:Exception){
            e.printStackTrace()
            bm
        }
    }

    /**
     * Walks up from itemView, first looking for a ListView and then for a RecyclerView; views
     * passed on the way are made transparent so the parent's bitmap background shows through the
     * row.
     */
    override fun onViewAttachedToWindow(v: View) {
        if(bgInit) return
        val views: MutableList<View> = ArrayList()

        var toGettingLayout = itemView.parent
        while (toGettingLayout != null && toGettingLayout !is ListView && toGettingLayout is View) {
            views.add(toGettingLayout as View)
            toGettingLayout = (toGettingLayout as View).parent
        }
        // This branch returns before bgInit is set, so it runs again on each later attach.
        if (toGettingLayout is ListView) {
            Log.e("ASDFG","ListView")
            parentView = toGettingLayout as View?
            if (originalBitMap != null)
            // Applied here only if the Glide callback has already delivered the bitmap; otherwise
            // the callback applies it using parentView.
            parentView!!.background = BitmapDrawable(cropBitmap(originalBitMap!!,parentView!!))
            toGettingLayout.setHeaderDividersEnabled(true)
            for (i in views){
                i.setBackgroundColor(Color.TRANSPARENT)
            }
            return
        }
        views.clear()
        toGettingLayout = itemView.parent
        while (toGettingLayout != null && toGettingLayout !is RecyclerView && toGettingLayout is View) {
            views.add(toGettingLayout as View)
            toGettingLayout = toGettingLayout.getParent()
        }
        if (toGettingLayout is RecyclerView){
            Log.e("ASDFG","RecyclerView")
            parentView = toGettingLayout as View?
            if (originalBitMap != null)
            parentView!!.background = BitmapDrawable(cropBitmap(originalBitMap!!,parentView!!))
            for (i in views){
                i.setBackgroundColor(Color.TRANSPARENT)
            }
        }
        // Set even when no matching ancestor was found, so the search is not repeated on later
        // attaches.
        bgInit = true
    }

    /**
     * Nothing is undone on detach; bgInit stays set and parentView keeps its value.
     */
    override fun onViewDetachedFromWindow(v: View) {
    }
    /**
     * Written by onViewAttachedToWindow and read by the Glide callback, which can run in either
     * order.
     */
    var parentView: View ?= null
    var originalBitMap :Bitmap ?= null
    var bgInit = false

    /**
     * Returns true when round style has taken over the date; when the date switch is off,
     * appfacStylePublishDate keeps whatever visibility it had.
     */
    protected fun setappfacStyleLabel(articleItem: ArticleItem): Boolean {
        val info = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context)
        if (info.isRound) {
            if (mShowSwitch.allowShowPublishDate) {
                appfacStylePublishDate.visibility=View.VISIBLE
                appfacStylePublishDate.text = articleItem.publishdate_format
            }
            newsPubdate.visibility=View.GONE
            return true
        }
        return false
    }

    /**
     * Built on first use, so the tint color from that first call stays in use for this holder.
     */
    internal var shapeDrawable: ShapeDrawable? = null
    protected fun setNewsTypeMarkAndBordColor(item: ArticleItem, newsTypeLabel: TextView) {
        val info = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context)
        // The tag shows only for types in the special label list and only when the server config
        // sets isopen_list_icon to a value other than 0.
        if (needSetNewsTagLabel(item.type) && info.isopen_list_icon != 0) {
            newsTypeLabel.visibility=View.VISIBLE
            // A custom listTag is used unless it is empty or equal to the default_tag string, in
            // which case the type's standard title is shown.
            if (item.customColumns != null && !TextUtils.isEmpty(item.customColumns.listTag)
                && newsTypeLabel.resources.getString(R.string.default_tag) != item.customColumns.listTag
            ) {
                newsTypeLabel.text = item.customColumns.listTag
            } else {
                newsTypeLabel.text = NewsTypeTitle.newstypetitle(item.type, newsTypeLabel.context)
            }
            if (info.list_icon_style == 1) {
                newsTypeLabel.setTextColor(Color.WHITE)
                if (shapeDrawable == null) shapeDrawable = generateRoundShapeDrawable(
                    itemView.context.resources.getDimensionPixelSize(R.dimen.defaultloading_roundradius), DefaultBgUtil.getTintColor(
                        itemView.context
                    )
                )
                newsTypeLabel.background = shapeDrawable
            } else {
                val drawable = ContextCompat.getDrawable(
                    newsTypeLabel.context,
                    R.drawable.newstag_bgshape
                )
                val colorInt = DefaultBgUtil.getTintColor(itemView.context)
                newsTypeLabel.background = Utility.tintDrawable(
                    DefaultBgUtil.getTintColor(
                        itemView.context
                    ), drawable
                )
                newsTypeLabel.setTextColor(colorInt)
            }
        } else {
            newsTypeLabel.visibility=View.GONE
        }
    }


    /**
     * ArrayUtils.indexOf returns -1 when the type is absent, so any non-negative index means the
     * type is in TypeX.specialNewsTypeArr4Label.
     */
    fun needSetNewsTagLabel(newsType: Int): Boolean {
        var index = ArrayUtils.indexOf(TypeX.specialNewsTypeArr4Label, newsType)
        if (index < 0) {
            return false
        }
        return true
    }

    protected fun generateRoundShapeDrawable(radius: Int, tintColor: Int): ShapeDrawable {
        // The eight values are x/y radius pairs for the four corners; a null inset gives a solid
        // shape.
        var shape = RoundRectShape(floatArrayOf(
            radius.toFloat() ,
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat() ,
            radius.toFloat(),
            radius.toFloat() ,
            radius.toFloat(),
            radius.toFloat()
        ), null, null)
        var shapeDrawable = ShapeDrawable(shape)
        // Horizontal padding of dimen3 keeps the tag text off the rounded ends.
        var padding=itemView.resources.getDimensionPixelOffset(R.dimen.dimen3)
        shapeDrawable.setPadding(padding,0,padding,0)
        shapeDrawable.paint.color = tintColor
        shapeDrawable.paint.style = Paint.Style.FILL
        return shapeDrawable
    }

    var hitContainer: View? = null
    protected fun judgeHit() {
        AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context).isRound
        // The stub is inflated only the first time; after that hitStubLeft is the inflated view
        // and later binds only refresh the hit count.
        if (hitStubLeft is ViewStub) {
            hitStubLeft = (hitStubLeft as ViewStub).inflate()
            initHitStub(hitStubLeft)
        } else if (newsHitCountLabel != null) newsHitCountLabel!!.text = item?.hitCount.toString()+""
    }

    /**
     * Looks up the hit views inside the inflated stub layout, hides the tv label, shows the icon
     * and writes the current article's hit count.
     */
    protected fun initHitStub(hit: View) {
        hitContainerIcon = hit.findViewById(R.id.hitContainerIcon) as ImageView?
        newsHitCountLabel = Utility.findViewById<TextView>(hit, R.id.newsHitCountLabel)
        if (newsHitCountLabel != null) newsHitCountLabel!!.includeFontPadding = false
        hitContainer = Utility.findViewById<View>(hit, R.id.hitContainer)
        val hitTextViewLabel: View = Utility.findViewById(hit, R.id.tv)
        hitTextViewLabel.visibility=View.GONE
        if (hitContainerIcon != null) hitContainerIcon!!.visibility=View.VISIBLE
        if (newsHitCountLabel != null) newsHitCountLabel!!.text = item?.hitCount.toString()+""
    }

    /**
     * Returns true when round style applied: transparent background, " <count>" text and the
     * comment icon at the start. Otherwise it changes nothing and returns false so the caller
     * styles the label.
     */
    protected fun setInteractSpecialIcon(textView: TextView, interactCount: Long): Boolean {
        val info = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context)
        if (info.isRound) {
            textView.setBackgroundColor(Color.TRANSPARENT)
            textView.visibility=View.VISIBLE
            textView.text = " $interactCount"
            if (appfacSpecialIcon == null) {
                val imageId: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.common_comments)
                // newDrawable gives this holder its own instance, so setBounds here does not
                // change drawables obtained elsewhere from the same resource.
                appfacSpecialIcon = imageId!!.constantState!!.newDrawable()
                val wh = itemView.context.resources.getDimensionPixelSize(R.dimen.dimen12)
                appfacSpecialIcon!!.setBounds(0, 0, wh, wh)
            }
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.setCompoundDrawablesRelative(appfacSpecialIcon, null, null, null)
            return true
        }
        return false
    }

    /**
     * Scales by the resource integer k. With k = 10000, 12345 gives "1.2" plus the ten-thousands
     * suffix, and 2500 gives 2500 / 1000.0 = "2.5" plus the thousands suffix. Smaller counts print
     * whole. When the comment switch is off the result is empty.
     */
    fun serializeCommentNum(num: Long, mContext: Context, item: ArticleItem): String {
        var num = num
        var text = ""
        val k = mContext.resources.getInteger(R.integer.tenthousands_commentnum)
        val comment = mContext.resources.getString(R.string.commentstr)
        val tenThousandsSuffix = mContext.resources.getString(R.string.tenthousands_en)
        val thousandsSuffix = mContext.resources.getString(R.string.thousands_en)
        val decimalFormat = DecimalFormat("#.#")
        if (num >= k) {
            val p = num / (k * 1.0)
            if (mShowSwitch.allowShowComment) text = decimalFormat.format(p) + tenThousandsSuffix + comment
        } else if (num >= k / 10) {
            val p = num / (k / 10.0)
            if (mShowSwitch.allowShowComment) text = decimalFormat.format(p) + thousandsSuffix + comment
        } else {
            // Negative counts are shown as 0.
            if (num <= 0) num = 0
            if (mShowSwitch.allowShowComment) text = num.toString() + comment
        }
        return text
    }

    /**
     * Resolves the fixed views once, removes font padding from the text labels so they align
     * tightly, and registers the holder for its own attach events.
     */
    init {
        mTitle = itemView.findViewById(R.id.mTitle)
        mImageView = itemView.findViewById(R.id.mImageView)
        newsCommentLabel = itemView.findViewById(R.id.newsCommentLabel)
        newsPubdate = itemView.findViewById(R.id.newsPubdate)
        newsTypeLabel = itemView.findViewById(R.id.newsTypeLabel)
        newsReferNameLabel = itemView.findViewById(R.id.newsReferNameLabel)
        hitStubLeft = itemView.findViewById(R.id.hitStubLeft)
        appfacStylePublishDate = itemView.findViewById(R.id.appfacStylePublishDate)
        hitStubRight = itemView.findViewById(R.id.hitStubRight)
        sizeArr = intArrayOf(
            itemView.context.resources.getDimensionPixelSize(R.dimen.dimen12),
            itemView.context.resources.getDimensionPixelSize(R.dimen.dimen12)
        )
        mShowSwitch = ShowSwitch()
        mTitle!!.includeFontPadding = false
        newsCommentLabel!!.includeFontPadding = false
        newsPubdate!!.includeFontPadding = false
        newsTypeLabel!!.includeFontPadding = false
        newsReferNameLabel!!.includeFontPadding = false
        appfacStylePublishDate!!.includeFontPadding = false
        itemView.addOnAttachStateChangeListener(this)
        itemView.setBackgroundColor(Color.TRANSPARENT)
    }
}
