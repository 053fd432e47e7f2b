/*
 * Binds a flat list of ArticleItem rows with title, author nickname, date, image and a checkbox
 * shown while isLocalEdit is true. Checked rows are stored by adapter position in checkedList, and
 * isLocalSelected is set on the item. SelectedListener is notified after each change.
 * getCheckedList and getSelectData both return that same list. Rows have no click handler here, so
 * only the checkbox changes selection.
 */
package com.fenralia.app.newsmodule.adaptor

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R

class MyOpusArticleAdapter(layoutResId: Int, data: List<ArticleItem>?) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId, data) {

    /**
     * Holds adapter positions, not article ids. An entry is removed only when its checkbox is
     * unchecked.
     */
    private val checkedList: ArrayList<Int> = ArrayList()

    fun getCheckedList(): ArrayList<Int>{
        return checkedList
    }

    override fun convert(helper: BaseViewHolder, item: ArticleItem) {
        helper.itemView.findViewById<TextView>(R.id.title).text = item.title
        // Turning off font padding drops the extra space above and below the glyphs, so the rows
        // line up tightly.
        helper.itemView.findViewById<TextView>(R.id.title).includeFontPadding = false
        helper.itemView.findViewById<TextView>(R.id.author).text = item.spider?.userNickName
        helper.itemView.findViewById<TextView>(R.id.author).includeFontPadding = false
        helper.itemView.findViewById<TextView>(R.id.addTime).text = item.publishdate_format
        helper.itemView.findViewById<TextView>(R.id.addTime).includeFontPadding = false
        helper.itemView.findViewById<CheckBox>(R.id.cb).visibility = if (item.isLocalEdit) View.VISIBLE else View.GONE
        helper.itemView.findViewById<CheckBox>(R.id.cb).includeFontPadding = false

        helper.itemView.findViewById<CornerBlurView>(R.id.image).load2(item.logo)

        // The position goes into the tag, and the checked state is restored from checkedList
        // because recycled checkboxes keep their old state.
        val checkBox = helper.getView<CheckBox>(R.id.cb).apply {
            tag = helper.adapterPosition
            if (checkedList != null) {
                isChecked = checkedList.contains(helper.adapterPosition)
            } else {
                isChecked = false
            }
        }
        //添加CheckBox选中状态改变事件
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) { //如果被选中，且选中列表中没有包含当前项，则将其加入选中列表
                val userId = helper.itemView.findViewById<CheckBox>(R.id.cb).tag as Int
                if (!checkedList.contains(userId)) {
                    // The duplicate check means a position is added once even if this listener
                    // fires more than once.
                    checkedList.add(helper.adapterPosition)
                    item.isLocalSelected = true
                }
            } else { //没被选中
                val userId = helper.itemView.findViewById<CheckBox>(R.id.cb).tag as Int
                //如果未被选中，且列表中包含当前项，则从列表中移除
                if (checkedList.contains(userId)) {
                    checkedList.remove(helper.adapterPosition)
                    item.isLocalSelected = false
                }
            }
            // The listener gets the live list, not a snapshot, so it sees later changes too.
            selectedListener?.haveSelected(checkedList)
        }

    }


    fun getSelectedListener(): SelectedListener? {
        return selectedListener
    }

    fun setSelectedListener(selectedListener: SelectedListener?) {
        this.selectedListener = selectedListener
    }

    private var selectedListener: SelectedListener? = null

    interface SelectedListener {
        fun haveSelected(checkBoxList: ArrayList<Int >)
    }

    /**
     * Same list as getCheckedList. Changes made by the caller alter which rows bind as checked.
     */
    fun getSelectData(): java.util.ArrayList<Int> {
        return checkedList
    }
}
