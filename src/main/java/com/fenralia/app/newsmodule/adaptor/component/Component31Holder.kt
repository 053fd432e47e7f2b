/*
 * Shows the titles of the first two articles from a component's "element" JSON array, as a large
 * title and a small title. Each bind refills dataList, and tapping a title opens the article at
 * the matching index through NewsItemClickUtils.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils

import java.util.ArrayList

class Component31Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var bigTitleTv: TextView = itemView.findViewById(R.id.text_big_title)
    var smallTitleTv: TextView = itemView.findViewById(R.id.text_small_title)
    var dataList = ArrayList<ArticleItem>()

    init {
        bigTitleTv.includeFontPadding = false
        smallTitleTv.includeFontPadding = false
        bigTitleTv.setOnClickListener {
            // The size checks stop a tap from indexing an empty or one-item list before data
            // arrives.
            if (dataList.size != 0) {
                NewsItemClickUtils.OpenItemNewsHandle(itemView.context, dataList[0].type, dataList[0], CatalogItem())
            }
        }
        smallTitleTv.setOnClickListener {
            if (dataList.size > 1) {
                NewsItemClickUtils.OpenItemNewsHandle(itemView.context, dataList[1].type, dataList[1], CatalogItem())
            }
        }
    }

    fun setViewHolderData(componentItem: ComponentItem) {
        try {
            // optJSONArray gives null when "element" is missing, so the loop is skipped and both
            // titles keep their previous text.
            val eleArray = componentItem.orginDataObject.optJSONArray("element")
            dataList.clear()

            // dataList is cleared on each bind, so indexes 0 and 1 hold the items parsed for this
            // component.
            var i = 0
            eleArray?.let {
                while (i < eleArray.length()) {
                    val eleObj = eleArray.optJSONObject(i)
                    eleObj?.let {
                        val item = ArticleItem.parse(it)
                        dataList.add(item)
                    }

                    if (i == 0) {
                        bigTitleTv.text = dataList[0].title
                    }
                    if (i == 1) {
                        smallTitleTv.text = dataList[1].title
                    }
                    i++
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
