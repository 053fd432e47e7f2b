/*
 * Configures the header and "more" controls for one component view and exposes its article list.
 * The constructor looks up the fixed title views and may inflate a body layout into container.
 * setComponent reads the ComponentItem's raw JSON to set the title style, colour and "more"
 * button, and stores its "element" array. onClick and elementList both read the stored
 * componentItem and element, so setComponent must run first. clickListener must be set before
 * setComponent for it to take effect.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ShowSwitch
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ComponentClickUtils
import com.fenralia.app.reslib.enums.GlobalSwitch
import com.fenralia.app.util.BeaconReportManager
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Each id looked up below must exist in view; a missing one makes the non-null property
 * initialisation throw NullPointerException.
 */
class BaseComponentHolder constructor(val view: View, layoutId: Int?) : View.OnClickListener {
    companion object {
        /**
         * The ALIGN values are compared with text_align and the TITLE_TYPE values with title_type;
         * any other title_type hides the title bar.
         */
        const val ALIGN_CENTER: Int = 1
        const val ALIGN_LEFT: Int = 2
        const val TITLE_TYPE_IMG: Int = 2
        const val TITLE_TYPE_TEXT: Int = 1
    }

    val titleLayout: View = view.findViewById(R.id.topLayoutRect)
    val titleLine: ImageView = view.findViewById(R.id.line_title)

    val titleImage: ImageView= view.findViewById(R.id.titleImage)
    val titleText: TextView = view.findViewById(R.id.titleText)
    val headerMore: TextView = view.findViewById(R.id.headerMore)
    val footerMore: TextView = view.findViewById(R.id.footerMore)
    val container: FrameLayout = view.findViewById(R.id.container)


    /**
     * Holds the "other_field" object of the last component bound, or null when it has none.
     */
    var otherField: JSONObject? = null
    /**
     * Read only inside setComponent; when null, the holder itself becomes the click handler for
     * the "more" button.
     */
    var clickListener: View.OnClickListener? = null
    /**
     * When true, onClick passes the first entry of element, tagged with the component title, to
     * the opener.
     */
    var moreOpenDetail: Boolean = false

    var componentItem: ComponentItem? = null
    var titleType: Int = TITLE_TYPE_TEXT
    var catalogItem: CatalogItem? = null
    /**
     * The raw "element" array of the last component bound; it is read by onClick and by
     * elementList.
     */
    var element: JSONArray? = null

    init {
        // With a layout id, the body layout is inflated and attached to container; without one,
        // container is left as it is.
        if (null != layoutId) {
            LayoutInflater.from(view.context).inflate(layoutId, container, true)
        }

        titleText.includeFontPadding = false
        headerMore.includeFontPadding = false
        footerMore.includeFontPadding = false

    }

    @JvmOverloads
    constructor(itemView: View) : this(itemView, null) {}

    fun setComponent(componentItem: ComponentItem) {
        this.componentItem = componentItem
        // Defaults used when other_field is absent: the button goes to the header, and title_color
        // is opaque black.
        var more_position = 0
        var more_name = "更多"
        var title_color = "#FF000000"
        try {
            otherField = componentItem.orginDataObject.optJSONObject("other_field")
            if (otherField != null) {
                // These non-null assertions hold because otherField was just checked, and optInt
                // and optString return their defaults when a key is missing.
                more_position = otherField?.optInt("more_position", 0)!!
                more_name =
                    otherField?.optString("more_name", view.resources.getString(R.string.Jinghua_seeMore))!!
                title_color = otherField?.optString("title_color", "#FF000000")!!
            }
        } catch (t: Exception) {
            t.printStackTrace()
        }

        // An unparseable title_color from the server falls back to the default black.
        val title_color_intValue = try {
            Color.parseColor(title_color)
        } catch (t: Exception) {
            t.printStackTrace()
            Color.BLACK
        }

        // The title line and the title text share the same parsed colour.
        CMPKit.showLine(
            titleLine,
            otherField,
            title_color_intValue,
            componentItem
        )


        titleText.setTextColor(title_color_intValue)

        titleType = componentItem.title_type
        when (titleType) {
            TITLE_TYPE_TEXT -> {
                //文字标题
                titleLayout.visibility = View.VISIBLE
                titleImage.visibility = View.GONE
                titleText.visibility = View.VISIBLE
                titleText.text = componentItem.title
                titleText.paint.setFakeBoldText(true)
                when (componentItem.text_align) {
                    ALIGN_CENTER -> {
                        // The cast requires titleText's parent to be a RelativeLayout. The
                        // opposite rule is removed first because a reused view may still carry the
                        // rule from an earlier bind; otherwise centring and END_OF would both
                        // apply. Any other text_align value leaves the earlier rules as they are.
                        val titleTextLayoutParams =
                            titleText.layoutParams as RelativeLayout.LayoutParams
                        titleTextLayoutParams.removeRule(RelativeLayout.END_OF)
                        titleTextLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                        titleText.requestLayout()
                    }
                    ALIGN_LEFT -> {
                        val leftTextLayoutParams =
                            titleText.layoutParams as RelativeLayout.LayoutParams
                        leftTextLayoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT)
                        leftTextLayoutParams.addRule(RelativeLayout.END_OF, R.id.line_title)
                        titleText.requestLayout()
                    }
                }

            }

            TITLE_TYPE_IMG -> {
                //图片标题
                titleLayout.visibility = View.VISIBLE
                titleImage.visibility = View.VISIBLE
                titleText.visibility = View.GONE
                // componentItem.title is passed to load as the image source for an image title.
                titleImage.load(componentItem.title)
            }

            else -> {
                //不显示标题
                titleLayout.visibility = View.GONE
            }
        }


        // Any show_more value other than 0 shows exactly one of the two buttons.
        if (componentItem.show_more == 0) {//显示更多按钮 0 不显示
            headerMore.visibility = View.GONE
            footerMore.visibility = View.GONE
        } else {
            // A value of 1 selects the footer; any other value, including the default 0, selects
            // the header. For example, more_position 2 shows headerMore.
            if (more_position == 1) {
                headerMore.visibility = View.GONE
                footerMore.text = more_name
                footerMore.visibility = View.VISIBLE
                // A listener supplied from outside replaces the holder's own onClick.
                if (clickListener != null) {
                    footerMore.setOnClickListener(clickListener)
                } else {
                    footerMore.setOnClickListener(this)
                }
            } else {
                // The header branch sets text, visibility and a listener on headerMore.
                headerMore.text = more_name
                headerMore.visibility = View.VISIBLE
                footerMore.visibility = View.GONE
                if (clickListener != null) {
                    headerMore.setOnClickListener(clickListener)
                } else {
                    headerMore.setOnClickListener(this)
                }
            }
        }


        // The safe call leaves element null when the raw data or the "element" key is absent.
        element = componentItem.orginDataObject?.optJSONArray("element")


    }

    /**
     * Opens the component, with the optional first element, then sends the more-click report and
     * the widget-specific report.
     */
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        var element: JSONObject? = null
        // Otherwise a null element is passed, and the opener receives only the component.
        if (moreOpenDetail && this.element != null && this.element!!.length() > 0) {
            element = this.element!!.optJSONObject(0)
            if (element != null) {
                try {
                    // put changes the object inside the stored array, so the title also stays
                    // there for later elementList reads.
                    element.put("title", componentItem?.title)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }
        ComponentClickUtils.OpenItemComponent(view.context, componentItem, element)

        BeaconReportManager.getInstance().click_more_of_segment(componentItem, catalogItem)
        componentItem?.let { clickEvent(it) }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Only widget values 999939 and 999910 trigger a marquee report, with the id passed as a
     * string and the title given twice. Every other widget reports nothing.
     */
    fun clickEvent(catalogItem: ComponentItem) {
        when (catalogItem.widget) {
            999939, 999910 -> {
                BeaconReportManager.getInstance().click_marquee(
                    catalogItem.id.toString(),
                    catalogItem.title,
                    catalogItem.id.toString(),
                    catalogItem.title, "", "", "", ""
                )
            }
            else -> {
            }
        }
    }
    /**
     * A new list is built on every access by parsing each JSON object in element. Entries that are
     * not objects are skipped, and an exception ends the loop but still returns the items added so
     * far.
     */
    val elementList: List<ArticleItem>
        get() {
            val elem = ArrayList<ArticleItem>()
            try {
                if (element != null) {
                    for (i in 0 until element!!.length()) {
                        val jsonObject = element!!.optJSONObject(i)
                        if (jsonObject != null) {
                            val item = ArticleItem.parse(jsonObject)
                            if (componentItem != null) {
                                item.wiget = componentItem!!.widget
                                // The show switches are resolved once and cached on componentItem;
                                // later items and later accesses reuse the cached value. Each flag
                                // is true only when its value is 1, so show_hit_count 2 gives
                                // false.
                                if (componentItem!!.mShowSwitch == null) {

                                    val showSwitchOrigin = componentItem?.orginDataObject?.optJSONObject("show_switch")
                                    if (showSwitchOrigin != null) {
                                        componentItem?.mShowSwitch = ShowSwitch()
                                        componentItem?.mShowSwitch?.allowShowHitCount = showSwitchOrigin.optInt("show_hit_count", 0) == 1

                                        componentItem?.mShowSwitch?.allowShowInteractionCount = showSwitchOrigin.optInt("show_interaction_count", 0) == 1
                                        componentItem?.mShowSwitch?.allowShowPublishDate = showSwitchOrigin.optInt("show_publish_date", 0) == 1
                                        componentItem?.mShowSwitch?.allowShowSource = showSwitchOrigin.optInt("show_source", 0) == 1
                                        componentItem?.mShowSwitch?.allowShowComment = showSwitchOrigin.optInt("show_comment", 0) == 1
                                    }
                                }

                                // When there is no "show_switch" object, the global switch values
                                // are used instead.
                                if (componentItem!!.mShowSwitch == null) {
                                    componentItem?.mShowSwitch = ShowSwitch()
                                    componentItem?.mShowSwitch?.allowShowHitCount = GlobalSwitch.allowShowHitCount
                                    componentItem?.mShowSwitch?.allowShowInteractionCount = GlobalSwitch.allowShowInteractionCount
                                    componentItem?.mShowSwitch?.allowShowPublishDate = GlobalSwitch.allowShowPublishDate
                                    componentItem?.mShowSwitch?.allowShowSource = GlobalSwitch.allowShowSource
                                    componentItem?.mShowSwitch?.allowShowComment = GlobalSwitch.allowShowComment

                                }
                                // Every item of the component shares this same ShowSwitch
                                // instance.
                                item.mShowSwitch = componentItem?.mShowSwitch

                            }
                            // The logo is taken from the raw element JSON, replacing whatever
                            // parse set.
                            item.logo = jsonObject.optString("logo")
                            if (item.orginDataObject != null) {
                                item.shortTitle = item.orginDataObject.optString("shortTitle")
                            }
                            // The custom style is cleared on every item built here.
                            item.cmsCustomStyle = null
                            elem.add(item)
                        }
                    }
                }
            } catch (t: Exception) {
                t.printStackTrace()
            }

            return elem
        }
}
