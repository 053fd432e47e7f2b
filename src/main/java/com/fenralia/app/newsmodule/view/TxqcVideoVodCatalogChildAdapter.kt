/*
 * Lists ArticleItem titles, each row a full-width TextView built in code and set to the item's
 * title after the base adapter's own binding.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

/** The articles of the chosen video catalog, one title a row. */
class TxqcVideoVodCatalogChildAdapter(context: Context) : BaseRecyclerAdapterX<ArticleItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val pad = parent.resources.getDimensionPixelSize(R.dimen.dimen4)
        val title = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The padding is three times dimen4 on every side, e.g. 12 px when dimen4 is 4 px.
            setPadding(pad * 3, pad * 3, pad * 3, pad * 3)
        }
        // A bare anonymous holder is enough because binding reads the TextView back from itemView.
        return object : RecyclerView.ViewHolder(title) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder.itemView as TextView).text = getItem(position).title
    }
}
