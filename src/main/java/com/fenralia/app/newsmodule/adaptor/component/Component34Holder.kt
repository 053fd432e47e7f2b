/*
 * Renders a component as an optional title above an auto-rotating banner of articles.
 * setViewHolderData picks a text title, an image title or no title from title_type, and parses the
 * "element" JSON into ArticleItem objects for setBanner. It takes the title colour from
 * other_field and hands it to CMPKit.showLine. setBanner sets the pages, opens the tapped article
 * and restarts auto-turning.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.bigkoo.convenientbanner.ConvenientBanner
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils

class Component34Holder(itemView: View) : ViewHolderBase(itemView), View.OnClickListener {

    var currentIndex = 0
    var titleLine: ImageView
    var titleText: TextView
    var titleImage: ImageView
    var titleContainer: View
    var title_color = "#FF000000"
    val banner = itemView.findViewById<ConvenientBanner<ArticleItem>>(R.id.convenientBanner)

    init {
        titleLine = itemView.findViewById(R.id.line_title)
        titleText = itemView.findViewById(R.id.jinghuaTitle)
        titleImage = itemView.findViewById(R.id.jinghuatitle_image)
        titleContainer = itemView.findViewById(R.id.titleContainer)
        titleText.includeFontPadding = false
    }

    override fun onClick(v: View?) {
    }

    override fun setViewHolderData(componentItem: ComponentItem) {

        titleContainer.visibility = View.VISIBLE
        // With title_type 1, title holds text; with 2, it holds an image source for the loader;
        // any other value hides the whole title container.
        when (componentItem.title_type) {
            1 -> {
                titleImage.visibility = View.GONE
                titleText.text = componentItem.title
                // Fresh layout params are built on each bind, so rules from a previous bind are
                // not carried over. text_align 1 centres the text; any other value places it after
                // line_title with 24 px of start padding.
                val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                if (componentItem.text_align == 1) {
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                    layoutParams.removeRule(RelativeLayout.END_OF)
                    titleText.gravity = Gravity.CENTER
                } else {
                    layoutParams.alignWithParent = false
                    layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT)
                    layoutParams.addRule(RelativeLayout.END_OF, R.id.line_title)
                    titleText.gravity = Gravity.START
                    titleText.setPadding(24, 0, 0, 0)
                }
                titleText.layoutParams = layoutParams
            }
            2 -> {
                titleImage.visibility = View.VISIBLE
                titleImage.load(componentItem.title)
            }
            else -> titleContainer.visibility = View.GONE
        }

        // element holds a JSON array string that fastjson maps into ArticleItem objects.
        val itemList =
            JSON.parseArray(componentItem.element, ArticleItem::class.java)
        setBanner(itemList)
        val otherField = componentItem.orginDataObject.optJSONObject("other_field")
        if (otherField != null) {
            // title_color keeps its last value across binds, so an item without other_field reuses
            // the previous item's colour; a malformed string falls back to black.
            title_color = otherField.optString("title_color", "#FF000000")
        }

        val color = try {
            Color.parseColor(title_color)
        } catch (e: Exception) {
            Color.BLACK
        }
        CMPKit.showLine(titleLine, otherField, color, componentItem)
        titleText.setTextColor(color)
        val paint = titleText.paint
        // The title is drawn bold by setting fake bold on its paint, not by changing the typeface.
        paint?.isFakeBoldText = true
    }

    private fun setBanner(itemList: List<ArticleItem>) {

        // The click lambda captures this bind's itemList, so the banner index maps to the list
        // that was passed to setPages.
        banner.setPages(BannerHolderCreator(),
            itemList
        ).setOnItemClickListener {
            val item = itemList[it]

            NewsItemClickUtils.OpenItemNewsHandle(context, item.type, item, CatalogItem())
        }
        // Turning restarts on each bind with a 5000 ms interval.
        banner.startTurning(5000)
    }
}
