/*
 * Shows filter keys as toggleable text chips and keeps their checked flags under one rule: the
 * entry whose value is 0 acts as "all" and excludes every other choice. A click edits the checked
 * flags of the held list in place and redraws only the rows it touched. getChecked then reads the
 * result, which is either the single "all" entry or the other checked entries. The loading,
 * setData and loaded methods let a caller swap in new entries while holding back the redraw until
 * loaded is called.
 */
package com.talberio.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talberio.repository.model.FilterItemEntry
import com.talberio.user.R

class ArticleFilterAdapter constructor(
    val context: Context,
    private val themeColor: Int,
    private val normalColor: Int
) : RecyclerView.Adapter<ArticleFilterAdapter.ItemViewHolder>() {

    private val data = mutableListOf<FilterItemEntry>()
    private val inflater = LayoutInflater.from(context)

    class ItemViewHolder(view: View): RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(inflater.inflate(R.layout.item_filter_key, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The cast assumes the root of item_filter_key is a TextView, and any other root throws
        // ClassCastException here.
        val textView = holder.itemView as TextView
        val filterBean = data[position]
        textView.text = filterBean.name

        if (filterBean.checked) {
            textView.setTextColor(themeColor)
            textView.setBackgroundResource(R.drawable.b_mark_article_type_checked)
        } else {
            textView.setTextColor(normalColor)
            textView.setBackgroundResource(R.drawable.b_mark_article_type_normal)
        }

        textView.setOnClickListener {
            val filterBean = data[position]
            if (filterBean.value == 0) {
                // 如果是全部(value为0)
                if (!filterBean.checked) {
                    // 选中全部,取消其他项的选中
                    data.forEachIndexed { i, it ->
                        it.checked = it == filterBean
                        notifyItemChanged(i)
                    }
                } else {
                    // 全部已选中,则取消选中
                    filterBean.checked = false
                    notifyItemChanged(position)
                }
            } else {
                // 如果不是全部,先取消全部的选中,再判断当前的选中
                if (!filterBean.checked) {
                    // Only the first checked "all" entry is cleared, because the loop stops at it.
                    for ((i, entry) in data.withIndex()) {
                        if (entry.value == 0 && entry.checked) {
                            entry.checked = false
                            notifyItemChanged(i)
                            break
                        }
                    }
                    filterBean.checked = true
                    notifyItemChanged(position)

                    // 其他项都已选中时,改为只选中全部
                    var allSelected = data.any { it.value == 0 }
                    if (allSelected) {
                        data.forEach {
                            if (it.value != 0 && !it.checked) {
                                allSelected = false
                            }
                        }
                    }
                    if (allSelected) {
                        data.forEachIndexed { i, it ->
                            if (it.value == 0) {
                                it.checked = true
                                notifyItemChanged(i)
                            } else {
                                it.checked = false
                                notifyItemChanged(i)
                            }
                        }
                    }
                } else {
                    // Unchecking a non-zero entry never checks "all" again, so removing the last
                    // choice leaves nothing selected.
                    filterBean.checked = false
                    notifyItemChanged(position)
                }
            }
        }
    }

    /** True between loading() and loaded(): setData then holds back its redraw. */
    private var loadingData = false

    /**
     * Must be paired with loaded, which clears the flag and redraws, otherwise every later setData
     * call skips its redraw.
     */
    fun loading() {
        loadingData = true
    }

    /** Replaces the entries (the filter window's kinds). */
    fun setData(list: List<FilterItemEntry>) {
        data.clear()
        data.addAll(list)
        if (!loadingData) notifyDataSetChanged()
    }

    fun loaded() {
        loadingData = false
        notifyDataSetChanged()
    }

    /**
     * Appends without clearing and redraws whether or not loading is in progress.
     */
    fun addAll(list: List<FilterItemEntry>) {
        data.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Unlike a click on "all", this unchecks "all" as well, so getChecked afterwards returns an
     * empty list.
     */
    fun cancelCheckedAll() {
        data.forEach {
            it.checked = false
        }
        notifyDataSetChanged()
    }

    fun getChecked(): List<FilterItemEntry> {
        // Walks data in order. Once a checked "all" entry is found, the list is cleared to hold
        // only that entry, so checked keys 1, 0 and 2 give just "all". With no checked "all",
        // every checked entry is returned in list order. The capacity of 4 only sets the initial
        // size.
        val list = ArrayList<FilterItemEntry>(4)
        for (bean in data) {
            if (!bean.checked)
                continue
            if (bean.value == 0) {
                list.clear()
                list.add(bean)
                break
            }
            list.add(bean)
        }
        return list
    }
}
