/*
 * Starts with an empty list that callers fill through BaseAdapter. Each row is a full-width
 * TextView built in code with dp padding. The anonymous holder calls BaseViewHolder's
 * onBindViewHolder first and then shows the item's `val` text.
 */
package com.dralania.adapter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.base.BaseAdapter
import com.model.AppfacLetterResult

/**
 * The letter kinds to pick from, one name per row; a tap goes to the item click listener.
 */
class AppfacLetterTypeAdapter(context: Context) : BaseAdapter<AppfacLetterResult.LetterItem>(context, ArrayList()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<AppfacLetterResult.LetterItem> {
        val dp = parent.resources.displayMetrics.density
        // This TextView is the holder's root view, so the text set at bind time lands in the same
        // view that is recycled.
        val text = TextView(parent.context).apply {
            textSize = 15f
            setTextColor(Color.BLACK)
            setPadding((15 * dp).toInt(), (14 * dp).toInt(), (15 * dp).toInt(), (14 * dp).toInt())
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return object : BaseViewHolder<AppfacLetterResult.LetterItem>(text) {
            override fun onBindViewHolder(position: Int, data: AppfacLetterResult.LetterItem, adapter: BaseAdapter<AppfacLetterResult.LetterItem>) {
                super.onBindViewHolder(position, data, adapter)
                text.text = data.`val`
            }
        }
    }
}
