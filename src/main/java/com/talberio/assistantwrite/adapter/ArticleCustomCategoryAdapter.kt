/*
 * Shows a checkable list of ArticleCategory items, labelled by styleName, with the selection
 * stored in each item's isChecked flag. addAll pre-checks items whose id appears in ids. Tapping a
 * row toggles its flag, rebinds that row and notifies the listener. getAllChecked filters the same
 * objects, so it always reflects the latest taps.
 */
package com.talberio.assistantwrite.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talberio.assistantwrite.R
import com.talberio.repository.model.ArticleCategory

class ArticleCustomCategoryAdapter(
      val context: Context, val ids: List<String>?
) : RecyclerView.Adapter<ArticleCustomCategoryAdapter.ItemViewHolder>() {

    private val data = arrayListOf<ArticleCategory>()
    private val inflater = LayoutInflater.from(context)
    private var listener: () -> Unit = {}

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = inflater.inflate(R.layout.item_article_custom_category, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Label and CheckBox are both rewritten on each bind because recycled holders may still show
     * an earlier row.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.textView)
            .text = data[position].styleName

        holder.itemView.findViewById<CheckBox>(R.id.checkBox)
            .isChecked = data[position].isChecked

        holder.itemView.setOnClickListener {
            // notifyItemChanged reruns onBindViewHolder for this row so the CheckBox matches the
            // flag, and the listener is called only after the change.
            data[position].isChecked = !data[position].isChecked
            notifyItemChanged(position)
            listener.invoke()
        }
    }

    fun getAllChecked(): List<ArticleCategory> {
        return data.filter { it.isChecked }
    }

    fun isEmpty() = data.isEmpty()

    /**
     * Example: ids ["2"] with items whose ids are "1" and "2" checks only "2". Nothing is
     * unchecked, null or empty ids skip matching, and the passed objects themselves are changed.
     */
    fun addAll(list: List<ArticleCategory>) {
        if (!ids.isNullOrEmpty()) {
            list.forEach { category ->
                if (ids.contains(category.id))
                category.isChecked = true
            }
        }
        this.data.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    fun setOnItemCheckedListener(e: () -> Unit) {
        this.listener = e
    }
}
