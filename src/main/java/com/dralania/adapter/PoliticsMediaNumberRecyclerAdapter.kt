/*
 * Rows are built in code: a vertical layout with a 15sp black name over a 12sp grey tag, held by
 * the private Row holder. setListStyle stores the column's style and redraws every row. Binding
 * reads the stored style to decide whether the tag is shown.
 */
package com.dralania.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralania.model.filter.PoliticsAuthorItem
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

/**
 * The politics targets: the name, and below it the tag unless the column's list style is "1"
 * (name only); a tap goes to the item click listener.
 */
class PoliticsMediaNumberRecyclerAdapter(context: Context) : BaseRecyclerAdapterX<PoliticsAuthorItem>(context) {
    private var listStyle: String? = null

    /**
     * notifyDataSetChanged makes rows already on screen pick up the new style.
     */
    fun setListStyle(style: String?) {
        listStyle = style
        notifyDataSetChanged()
    }

    private class Row(view: View, val name: TextView, val tag: TextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val dp = parent.resources.displayMetrics.density
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding((15 * dp).toInt(), (12 * dp).toInt(), (15 * dp).toInt(), (12 * dp).toInt())
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val name = TextView(parent.context).apply { textSize = 15f; setTextColor(Color.BLACK) }
        val tag = TextView(parent.context).apply { textSize = 12f; setTextColor(Color.GRAY) }
        row.addView(name)
        row.addView(tag)
        return Row(row, name, tag)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        (holder as Row).name.text = item?.userName
        holder.tag.text = item?.authorTagName
        // The tag is hidden when the style is "1" or the tag is null or empty. For example, style
        // "2" with tag "A" shows it, while style "1" with tag "A" hides it.
        holder.tag.visibility = if (listStyle == "1" || item?.authorTagName.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
