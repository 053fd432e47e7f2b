/*
 * Shows a checkable list of ArticleClassify items, one tag name and CheckBox per row. The checked
 * state lives in each model object's isChecked flag, so it is shared with whoever supplied the
 * list. addAll pre-checks items whose tagId is in ids. A row tap flips the flag, redraws that row
 * and then notifies the listener. getAllChecked reads the current selection back from the same
 * objects.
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
import com.talberio.repository.model.ArticleClassify

class ArticleClassifyAdapter(
        val context: Context, val ids: List<String>?
) : RecyclerView.Adapter<ArticleClassifyAdapter.ItemViewHolder>() {

    private val data = arrayListOf<ArticleClassify>()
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
     * Both views are set on every bind because holders are recycled, so a row never keeps a stale
     * label or check state.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.textView)
                .text = data[position].tagName

        holder.itemView.findViewById<CheckBox>(R.id.checkBox)
                .isChecked = data[position].isChecked

        holder.itemView.setOnClickListener {
            // The flag is flipped before the listener runs, so a listener calling getAllChecked
            // already sees the new selection.
            data[position].isChecked = !data[position].isChecked
            notifyItemChanged(position)
            listener.invoke()
        }
    }

    fun getAllChecked(): List<ArticleClassify> {
        return data.filter { it.isChecked }
    }

    fun isEmpty() = data.isEmpty()

    /**
     * Example: ids ["a"] and items tagged "a" and "b" leave "a" checked and "b" as it came.
     * Matching never unchecks anything, and null or empty ids skip it. Items are appended, so
     * repeated calls can add duplicates.
     */
    fun addAll(list: List<ArticleClassify>) {
        if (!ids.isNullOrEmpty()) {
            list.forEach { classify ->
                if (ids.contains(classify.tagId))
                    classify.isChecked = true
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
