/*
 * Binds one feed component that shows a horizontal strip of small-video cards. setViewHolderData
 * reads the component's JSON into the title, the "more" entry and the display switches. It also
 * builds two index-aligned lists, ArticleItem entries used for navigation and SmallVideoMod
 * entries handed to SmallVideoListAdapter. The init block wires the views, a horizontal
 * LinearLayoutManager, Divider spacing, the card click and a scroll listener. That listener uses
 * singleWidth and rightBorder, which setViewHolderData sets, to pick the card the adapter should
 * play, and it reports the fully visible range when scrolling stops.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.text.TextPaint
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ShowSwitch
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.SmallVideoGridActivity
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvStartMod
import com.fenralia.app.newsmodule.model.Address
import com.fenralia.app.newsmodule.model.SmallVideoMod
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.reslib.enums.GlobalSwitch
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.util.ClickUtils
import org.json.JSONArray
import org.json.JSONObject

class Component32Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var mRecyclerView: RecyclerView
    var titleText: TextView
    var tvMore: TextView
    var titleLine: ImageView
    var titleImage: ImageView
    var titleContainer: View
    /**
     * Last item bound. setViewHolderData compares against it and skips all work, including the
     * delayed play reset, when the same item is bound again.
     */
    var componentItem: ComponentItem? = null
    var catalogItem = CatalogItem()
    /**
     * Holds one entry per element, in the same order as smallVideoList, so an adapter position
     * indexes both lists.
     */
    var dataList = ArrayList<ArticleItem>()
    var mShowSwitch = ShowSwitch()
    /**
     * Card width in pixels, taken from item_32_1 for style 0 and item_32_2 otherwise. The scroll
     * listener divides offsets by it to turn them into card indexes.
     */
    var singleWidth = 0
    var adapter: SmallVideoListAdapter? = null
    private val smallVideoList: MutableList<SmallVideoMod> = ArrayList()
    var layoutManager: LinearLayoutManager? = null
    var catalogItemV2: CatalogItem? = null
    var moreLayout: View
    /**
     * Estimated content width, singleWidth times card count. Divider offsets are not included, so
     * the end-of-list check in onScrolled is approximate.
     */
    var rightBorder = 0
    /**
     * Read from more_position. Value 0 selects the text "more" link, the item_32_1 width and
     * more_icon_0, and any other value selects the alternative layout. It is also copied into each
     * SmallVideoMod.type.
     */
    var style = 0
    var moreName: String? = null
    var moreIcon: String? = null
    var moreTitleView: TextView
    var moreTitleIcon: ImageView
    var titleName: String? = null
    var more_read_total = 0
    var is_title_read = 0

    private fun getScrollXDistance(linearManager: LinearLayoutManager): Int {
        val firstVisibleItem = linearManager.findFirstVisibleItemPosition()
        // With no laid-out children, findFirstVisibleItemPosition gives NO_POSITION (-1),
        // findViewByPosition finds no view, and the method returns 0.
        val visibleItem = linearManager.findViewByPosition(firstVisibleItem) ?: return 0
        // Assumes every card has the same width. Card width times first visible index, minus that
        // card's left offset, gives the horizontal offset. With width 300, index 2 and left -40,
        // that is 640. Gives 0 if no first visible view is laid out.
        return visibleItem.width * firstVisibleItem - visibleItem.left
    }

    /**
     * Horizontal spacing that gives the outer edges of the first and last cards a wider margin.
     * With divierHeight 10, the first card gets left 28 and right 5, middle cards get 5 and 5, and
     * the last card gets left 5 and right 28. The last-item test runs first, so a single card gets
     * the last-card offsets.
     */
    class Divider(var divierHeight: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            if (parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
                outRect.set(divierHeight / 2, 0, (2.8f * divierHeight.toFloat()).toInt(), 0)
            } else if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(
                    (2.8f * divierHeight.toFloat()).toInt(),
                    0, divierHeight / 2, 0
                )
            } else {
                outRect.set(divierHeight / 2, 0, divierHeight / 2, 0)
            }
        }

        override fun onDraw(
            c: Canvas,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.onDraw(c, parent, state)
        }
    }

    /**
     * Defaults to opaque black, is replaced by other_field.title_color during binding, and is
     * parsed further down.
     */
    var title_color = "#FF000000"

    fun setViewHolderData(componentItem: ComponentItem) {
        if (this.componentItem == componentItem) {
            return
        }
        this.componentItem = componentItem
        // String concatenation turns the numeric ids into strings for CatalogItem.
        catalogItem.catid = "" + componentItem.navigate_id
        catalogItem.catalog_type = "" + componentItem.category
        catalogItem.catalogStyle = componentItem.style
        // The short name wins whenever it is non-empty.
        val catName =
            if (TextUtils.isEmpty(componentItem.sname)) componentItem.name else componentItem.sname
        catalogItem.catname = catName
        var otherField: JSONObject? = null
        try {
            // A null orginDataObject throws here, and the catch below absorbs it. The switches,
            // more settings and titleName then keep their values from the previous bind.
            val jsonObject = componentItem.orginDataObject!!
            val switchs = jsonObject.optJSONObject("show_switch")
            // Each per-component flag is true only when its value is exactly 1. Without a
            // show_switch object, the global defaults are copied instead.
            if (switchs != null) {
                mShowSwitch.allowShowHitCount = switchs.optInt("show_hit_count", 0) == 1
                mShowSwitch.allowShowInteractionCount =
                    switchs.optInt("show_interaction_count", 0) == 1
                mShowSwitch.allowShowPublishDate = switchs.optInt("show_publish_date", 0) == 1
                mShowSwitch.allowShowSource = switchs.optInt("show_source", 0) == 1
                mShowSwitch.allowShowComment = switchs.optInt("show_comment", 0) == 1
            } else {
                mShowSwitch.allowShowHitCount = GlobalSwitch.allowShowHitCount
                mShowSwitch.allowShowInteractionCount =
                    GlobalSwitch.allowShowInteractionCount
                mShowSwitch.allowShowPublishDate =
                    GlobalSwitch.allowShowPublishDate
                mShowSwitch.allowShowSource = GlobalSwitch.allowShowSource
                mShowSwitch.allowShowComment = GlobalSwitch.allowShowComment
            }
            otherField = jsonObject.optJSONObject("other_field")
            if (otherField != null) {
                more_read_total = otherField.optInt("more_read_total", 0)
                style = otherField.optInt("more_position", 0)
                is_title_read = otherField.optInt("is_title_read", 0)
                title_color = otherField.optString("title_color", "#FF000000")
                // Pushes the flag into the adapter, which is created in init before any bind.
                adapter?.is_title_read = is_title_read
                // The more label and icon are read only when show_more is 1. When it isn't, the
                // views that show them are hidden below.
                if (componentItem.show_more == 1) {
                    moreName = otherField.optString(
                        "more_name",
                        itemView.context.resources.getString(R.string.Jinghua_seeMore)
                    )
                    moreIcon =
                        if (style == 0) otherField.optString("more_icon_0") else otherField.optString(
                            "more_icon_1"
                        )
                }
            }
            val navigate = jsonObject.optJSONObject("navigate")
            if (navigate != null) {
                titleName = navigate.optString("name")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Parsed outside the try. A malformed title_color from the server falls back to black.
        val parseColor = try {
            Color.parseColor(title_color)
        } catch (e: Exception) {
            Color.BLACK
        }
        // otherField is still null here if other_field was absent or parsing threw before it.
        CMPKit.showLine(titleLine, otherField, parseColor, componentItem)
        titleContainer.visibility = View.VISIBLE
        // title_type 1 shows text, and 2 treats title as an image source for titleImage. Any other
        // value hides the whole title container.
        when (componentItem.title_type) {
            1 -> {
                titleImage.visibility = View.GONE
                titleText.text = componentItem.title
                val paint: TextPaint? = titleText.paint
                paint?.isFakeBoldText = true
                // Fresh LayoutParams replace the XML ones on every bind. Centered mode drops
                // END_OF, and start mode places the text after line_title.
                val params =
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                if (componentItem.text_align == 1) {
                    params.addRule(RelativeLayout.CENTER_IN_PARENT)
                    params.removeRule(RelativeLayout.END_OF)
                    titleText.gravity = Gravity.CENTER
                } else {
                    params.alignWithParent = false
                    params.removeRule(RelativeLayout.CENTER_IN_PARENT)
                    params.addRule(RelativeLayout.END_OF, R.id.line_title)
                    titleText.gravity = Gravity.START
                }
                titleText.layoutParams = params
            }
            2 -> {
                titleImage.visibility = View.VISIBLE
                titleImage.load(componentItem.title)
            }
            else -> titleContainer.visibility = View.GONE
        }
        // This runs outside the try, so a malformed element string makes the JSONArray constructor
        // throw to the caller.
        val datas = JSONArray(componentItem.element)
        dataList.clear()
        smallVideoList.clear()
        // Each element yields exactly one ArticleItem and one SmallVideoMod, which keeps both
        // lists the same length and order.
        for (i in 0 until datas.length()) {
            val single = datas.optJSONObject(i)
            val poster = single.optString("logo")
            val tipImage = single.optString("tipVideoAdress")
            val tipLogo = single.optString("tipImage")
            val item = ArticleItem.parse(single)
            item.mShowSwitch = componentItem.mShowSwitch
            item.logo = poster
            // The value read from tipImage replaces logo as the item's image when non-empty.
            if (!TextUtils.isEmpty(tipLogo)) {
                item.logo = tipLogo
            }
            dataList.add(item)
            val mod = SmallVideoMod()
            mod.type = style
            smallVideoList.add(mod)
            mod.title = single.optString("title")
            mod.hitCount = single.optString("hitCount_format")
            mod.author = single.optString("Author")
            mod.source = single.optString("ReferName")
            // Only the first present key is used, in the order mp4Address, vodAddress, tsAddress.
            // Without a video object, no address or poster is set.
            val mp4Address = single.optJSONObject("video")
            if (mp4Address != null) {
                mod.poster = poster
                if (mp4Address.has("mp4Address")) {
                    mod.setVideoAddress(resolutionAddress(mp4Address.optJSONArray("mp4Address")))
                } else if (mp4Address.has("vodAddress")) {
                    mod.setVideoAddress(resolutionAddress(mp4Address.optJSONArray("vodAddress")))
                } else if (mp4Address.has("tsAddress")) {
                    mod.setVideoAddress(resolutionAddress(mp4Address.optJSONArray("tsAddress")))
                }
            }
            // A non-empty tipVideoAdress value overrides any address set above with a single
            // entry. The poster becomes tipLogo, which may be empty.
            if (!TextUtils.isEmpty(tipImage)) {
                val tipAddress: ArrayList<Address> = ArrayList()
                mod.poster = tipLogo
                tipAddress.add(Address("高清", tipImage))
                mod.setVideoAddress(tipAddress)
            }
        }
        SpiderKit.getAttentionStatusList(itemView.context, dataList)
        singleWidth = if (style == 0) {
            itemView.resources.getDimensionPixelOffset(R.dimen.item_32_1)
        } else {
            itemView.resources.getDimensionPixelOffset(R.dimen.item_32_2)
        }
        // Both branches open the same grid screen, but only the style 0 link also sends a
        // click_more_of_segment report.
        if (componentItem.show_more == 1) {
            if (style == 0) {
                tvMore.visibility = View.VISIBLE
                tvMore.text = moreName
                moreLayout.visibility = View.GONE
                tvMore.setOnClickListener {
                    ClickUtils.delayClickable(it)
                    SmallVideoGridActivity.startActivity(
                        itemView.context,
                        titleName,
                        catalogItem.catid,
                        catalogItem
                    )
                    BeaconReportManager.getInstance()
                        .click_more_of_segment(componentItem, catalogItemV2)
                }
            } else {
                moreLayout.visibility = View.VISIBLE
                tvMore.visibility = View.GONE
                moreTitleView.text = moreName
                val drawable =
                    ContextCompat.getDrawable(itemView.context, R.drawable.cpt32_moreicon)
                drawable?.let { moreTitleIcon.load(moreIcon, it) }
                moreLayout.setOnClickListener {
                    ClickUtils.delayClickable(it)
                    SmallVideoGridActivity.startActivity(
                        itemView.context,
                        titleName,
                        catalogItem.catid,
                        catalogItem
                    )
                }
            }
        } else {
            moreLayout.visibility = View.GONE
            tvMore.visibility = View.GONE
        }
        adapter?.setData(smallVideoList)
        // The adapter already has the new list. The reset to card 0 and the refresh run 200 ms
        // later, queued on tvMore.
        tvMore.postDelayed({
            adapter?.playIndex = 0
            adapter?.notifyDataSetChanged()
        }, 200)
        // Example: 5 cards of width 300 give rightBorder 1500.
        rightBorder = singleWidth * smallVideoList.size
        titleText.setTextColor(parseColor)
    }

    /**
     * Returns null for a null array. Otherwise it returns one Address per entry, built from its
     * title and url. getJSONObject throws if an entry is not an object.
     */
    private fun resolutionAddress(mp4Address: JSONArray?): ArrayList<Address>? {
        if (mp4Address == null) return null
        val dates: ArrayList<Address> = ArrayList()
        for (i in 0 until mp4Address.length()) {
            dates.add(
                Address(
                    mp4Address.getJSONObject(i)?.optString("title"),
                    mp4Address.getJSONObject(i)?.optString("url")
                )
            )
        }
        return dates
    }

    init {
        mRecyclerView = itemView.findViewById<View>(R.id.mRecyclerView) as RecyclerView
        titleText = itemView.findViewById<View>(R.id.jinghuaTitle) as TextView
        tvMore = itemView.findViewById<View>(R.id.tv_more) as TextView
        titleLine = itemView.findViewById<View>(R.id.line_title) as ImageView
        titleImage = itemView.findViewById<View>(R.id.jinghuatitle_image) as ImageView
        titleContainer = itemView.findViewById<View>(R.id.titleContainer) as View
        catalogItem = CatalogItem()
        dataList = ArrayList<ArticleItem>()
        mShowSwitch = ShowSwitch()
        // Provisional width until the first bind picks it by style.
        singleWidth = itemView.resources.getDimensionPixelOffset(R.dimen.item_32_1)
        moreLayout = itemView.findViewById<View>(R.id.moreLayout) as View
        moreTitleView = itemView.findViewById<View>(R.id.moreTitleView) as TextView
        moreTitleIcon = itemView.findViewById<View>(R.id.moreTitleIcon) as ImageView
        title_color = "#FF000000"

        // 解决文字周围有多余空隙问题
        titleText.setIncludeFontPadding(false)
        tvMore.setIncludeFontPadding(false)
        moreTitleView.setIncludeFontPadding(false)
        adapter = SmallVideoListAdapter(itemView.context)
        // Maps the tapped position in dataList to a position in the filtered list the detail
        // screen receives. Example: dataList [A, type 999960, B] and a tap on position 2 give list
        // [A, B] and position2 1. If ids repeat, the last match wins.
        adapter?.click = (object : SmallVideoListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val list = ArrayList<ArticleItem>()
                // items of type 999960 are not playable videos and are left out
                for (item in dataList) {
                    if (item.type != 999960) list.add(item)
                }
                var position2 = 0
                for ((i, item) in list.withIndex()) {
                    if (dataList[position].id == item.id) {
                        position2 = i
                    }
                }
                LiteAvDetailActivity.startActivity(
                    itemView.context,
                    LiteAvStartMod(list, position2, 1, 0, "${catalogItem.catid}", null)
                )
            }
        })
        // Stored in the field so the idle handler below reads the same manager.
        layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        mRecyclerView.layoutManager = layoutManager
        val divider = itemView.resources.getDimensionPixelSize(R.dimen.dimen5)
        mRecyclerView.addItemDecoration(Divider(divider))
        mRecyclerView.adapter = adapter
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Scroll offset at the last accepted update, kept per listener and starting at 0.
            var lastScrollX = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Posting defers the report to the next message-queue pass after the idle state is
                // reached. When no card is fully visible, the position is -1, indexing dataList
                // throws, and the catch skips the report.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerView.post(Runnable {
                        try {
                            val layoutManager: LinearLayoutManager? =
                                layoutManager
                            if (layoutManager != null) {
                                BeaconReportManager.getInstance().slide_segment(
                                    componentItem,
                                    catalogItemV2,
                                    dataList[layoutManager.findFirstCompletelyVisibleItemPosition()],
                                    layoutManager.findFirstCompletelyVisibleItemPosition().toString(),
                                    dataList[layoutManager.findLastCompletelyVisibleItemPosition()],
                                    layoutManager.findLastCompletelyVisibleItemPosition().toString()
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    })
                }
            }

            // Turns the estimated offset into the card to play. With singleWidth 300 and width
            // 1080, a forward move to 640 gives (1080+640)/300-1 = 4, and a backward move to 640
            // gives ceil(640/300) = 3.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val scrollX =
                    getScrollXDistance(mRecyclerView.layoutManager as LinearLayoutManager)
                // Moves under 15 px are ignored without updating lastScrollX, so small steps add
                // up until they pass the threshold.
                if (Math.abs(scrollX - lastScrollX) < 15) {
                    return
                }
                var position = if (scrollX > lastScrollX) {
                    (recyclerView.measuredWidth + scrollX) / singleWidth - 1
                } else {
                    Math.ceil(scrollX.toDouble() / singleWidth.toDouble()).toInt()
                }
                // Near the start, card 0 is always chosen.
                if (scrollX < 15) {
                    position = 0
                }
                // Within 15 px of the end, the last card is chosen. Example: rightBorder 3000,
                // width 1080 and scrollX 1910 leave 10.
                if (rightBorder - mRecyclerView.measuredWidth - scrollX < 15) {
                    position = adapter!!.list.size - 1
                }
                Log.e(
                    "CCCCCC",
                    "" + scrollX + "  " + position + "  " + if (scrollX > lastScrollX) "<—" else "—>"
                )
                lastScrollX = scrollX
                // The adapter is refreshed only when the chosen card actually changes.
                if (adapter!!.playIndex != position) {
                    adapter!!.playIndex = position
                    adapter?.notifyDataSetChanged()
                }
            }
        })
    }
}
