/*
 * Binds one component item to a card that shows a title, either as text or as a loaded image,
 * above a vertically scrolling banner of articles. setViewHolderData chooses the title mode from
 * title_type, colours a text title from the item's JSON, parses the item's "element" array into
 * ArticleItem objects and installs a new Adapter on the banner. The Adapter inflates item_c9x rows
 * held by Holder and shows each article's title passed through StringUtils.ToDBC. A banner click
 * opens the tapped article by its type.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.StringUtils
import com.fenralia.app.datepicker.dp2px
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ComponentClickUtils
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.youth.banner2.Banner2
import com.youth.banner2.adapter.BannerAdapter
import com.youth.banner2.util.BannerUtils

import org.json.JSONArray
import org.json.JSONObject

class Component9HolderX(val view: View) : BaseViewHolder(view) {
    var titleTv: TextView = view.findViewById(R.id.titleTv)
    var rootLayout: QMUIFrameLayout = view.findViewById(R.id.rootLayout)
    var titleIv: ImageView = view.findViewById(R.id.titleIv)
    var banner: Banner2<ArticleItem, Adapter> = view.findViewById(R.id.banner)

    init {
        // Applied once at construction, so rebinding the holder does not reapply the corner radius
        // and shadow.
        rootLayout.setRadiusAndShadow(7.dp2px(), 0, 0.dp2px(), Color.parseColor("#A0EEEEEE"), 1f)
    }

    /**
     * Last item bound, compared by reference, so an equal but distinct object still re-renders.
     */
    private var componentItem: ComponentItem? = null

    override fun setViewHolderData(componentItem: ComponentItem) {
        // Rebinding the very same instance skips everything, including rebuilding the banner
        // adapter.
        if (componentItem === this.componentItem) {
            return
        }

        this.componentItem = componentItem
        // Any other title_type changes neither view's visibility, so both keep whatever state the
        // previous binding left.
        when (componentItem.title_type) {
            1 -> {
                titleTv.visibility = View.VISIBLE
                titleIv.visibility = View.GONE
                titleTv.text = componentItem.title
                titleTv.setOnClickListener {
                    ComponentClickUtils.OpenItemComponent(context, componentItem, null)
                }

                // With no other_field the tint colour is used; with other_field but no title_color
                // the default is opaque black "#FF000000".
                val `object`: JSONObject? = componentItem.orginDataObject.optJSONObject("other_field")
                if (`object` != null) {
                    val colorStr = `object`.optString("title_color", "#FF000000")
                    // Color.parseColor throws on a malformed string such as "#12", and then the
                    // tint colour is used instead.
                    try {
                        titleTv.setTextColor(Color.parseColor(colorStr))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        val color = DefaultBgUtil.getTintColor(context)
                        titleTv.setTextColor(color)
                    }

                } else {
                    val color = DefaultBgUtil.getTintColor(context)
                    titleTv.setTextColor(color)
                }
            }
            2 -> {
                titleIv.visibility = View.VISIBLE
                titleTv.visibility = View.GONE
                titleIv.setOnClickListener {
                    ComponentClickUtils.OpenItemComponent(context, componentItem, null)
                }
                // In this mode the title field holds the image source rather than display text.
                titleIv.load(componentItem.title)
            }
            else -> {
            }
        }

        val datas: MutableList<ArticleItem> = ArrayList()
        try {
            val array: JSONArray? = componentItem.orginDataObject.optJSONArray("element")
            var i = 0
            // A missing "element" array yields an empty list, and entries that are not JSON
            // objects are skipped; an exception from parse ends the loop but keeps the items
            // already added.
            while (array != null && i < array.length()) {
                val item = array.optJSONObject(i)
                if (item != null) {
                    val articleItem = ArticleItem.parse(item)
                    // Keeps the raw JSON on each article for later use by click handling.
                    articleItem.extendField = item
                    datas.add(articleItem)
                }
                i++
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        //添加数据
        banner.setAdapter(Adapter(datas))
                .setOrientation(RecyclerView.VERTICAL)
                .setOnBannerListener { data, _ ->
                    val data1 = data as ArticleItem
                    // The banner hands back untyped data, so it is cast to ArticleItem, which is
                    // the only type this Adapter holds.
                    NewsItemClickUtils.OpenItemNewsHandle(context, data1.type, data1, catalogItem)
                }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTv: TextView = itemView.findViewById(R.id.titleTv)
    }

    class Adapter(datas: List<ArticleItem>) : BannerAdapter<ArticleItem, Holder>(datas) {

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = BannerUtils.getView(parent, R.layout.item_c9x)

            return Holder(view)
        }

        /**
         * A null holder leaves the row untouched, and a null article passes a null title to ToDBC.
         */
        override fun onBindView(holder: Holder?, data: ArticleItem?, position: Int, size: Int) {
            val titleTv = holder?.titleTv
            if (titleTv != null) {
                titleTv.text = StringUtils.ToDBC(data?.title)
            }
        }
    }

}
