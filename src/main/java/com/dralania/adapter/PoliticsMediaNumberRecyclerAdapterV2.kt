/*
 * Builds the same two-line row as PoliticsMediaNumberRecyclerAdapter, but on BaseAdapter with
 * nullable items and no list style. The tag line's visibility is never changed. Each anonymous
 * holder binds the name and tag of its item after BaseViewHolder's own binding runs.
 */
package com.dralania.adapter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.base.BaseAdapter
import com.dralania.model.filter.PoliticsAuthorItem

/**
 * The politics targets: each row shows the target's name and its tag; a tap goes to the item
 * click listener.
 */
class PoliticsMediaNumberRecyclerAdapterV2(context: Context) : BaseAdapter<PoliticsAuthorItem?>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PoliticsAuthorItem?> {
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
        // The anonymous holder captures the name and tag views created in this call, so each
        // holder writes only to its own row.
        return object : BaseViewHolder<PoliticsAuthorItem?>(row) {
            override fun onBindViewHolder(position: Int, data: PoliticsAuthorItem?, adapter: BaseAdapter<PoliticsAuthorItem?>) {
                super.onBindViewHolder(position, data, adapter)
                // A null item sets both texts to null, and the TextViews show nothing.
                name.text = data?.userName
                tag.text = data?.authorTagName
            }
        }
    }
}
