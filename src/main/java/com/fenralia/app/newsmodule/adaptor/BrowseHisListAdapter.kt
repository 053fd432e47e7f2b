/*
 * Binds a sectioned browse-history list. Header rows show bold header text. Item rows show a
 * history entry, a video badge for some type codes and a checkbox while in edit mode. Checked rows
 * are stored by adapter position in one list, which is shared through getSelectData and sent to
 * SelectedListener after every change. Tapping a row toggles its checkbox in edit mode; otherwise
 * it builds an ArticleItem and hands it to NewsItemClickUtils to open.
 */
package com.fenralia.app.newsmodule.adaptor

import android.graphics.Paint
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.HistorySectionBean
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils

class BrowseHisListAdapter(layoutResId: Int, sectionHeadResId: Int, data: MutableList<HistorySectionBean>?): BaseSectionQuickAdapter<HistorySectionBean, BaseViewHolder>(layoutResId, sectionHeadResId, data) {
    /**
     * Holds adapter positions, not user ids. Each position stays listed until its checkbox is
     * unchecked.
     */
    private val checkBoxUserIdList: ArrayList<Int> = ArrayList()

    override fun convertHead(helper: BaseViewHolder?, item: HistorySectionBean?) {
        helper?.itemView?.findViewById<TextView>(R.id.browseHeader)?.text = item?.header
        helper?.itemView?.findViewById<TextView>(R.id.browseHeader)?.paint?.strokeWidth = 1.5f // 设置粗体
        helper?.itemView?.findViewById<TextView>(R.id.browseHeader)?.paint?.style = Paint.Style.FILL_AND_STROKE // 设置粗体
    }

    override fun convert(helper: BaseViewHolder, item: HistorySectionBean?) {
        helper.itemView.findViewById<TextView>(R.id.title).text = item?.t?.title
        // When t is null, toString on the null user_id shows the literal text "null".
        helper.itemView.findViewById<TextView>(R.id.author).text = item?.t?.user_id.toString()
        helper.itemView.findViewById<TextView>(R.id.addTime).text = item?.t?.created_at
        // A null isEdit counts as false, so the checkbox is hidden.
        helper.itemView.findViewById<CheckBox>(R.id.cb).visibility = if (item?.t?.isEdit ?: false) View.VISIBLE else View.GONE

        // The badge is set on every bind, not only for matches, because recycled views would
        // otherwise keep the previous row's state.
        when (item?.t?.type) {
            "15" -> {
                helper.itemView.findViewById<ImageView>(R.id.videoLogo).visibility = View.VISIBLE
            }
            "3" -> {
                helper.itemView.findViewById<ImageView>(R.id.videoLogo).visibility = View.VISIBLE
            }
            "5" -> {
                helper.itemView.findViewById<ImageView>(R.id.videoLogo).visibility = View.VISIBLE
            }
            "10" -> {
                helper.itemView.findViewById<ImageView>(R.id.videoLogo).visibility = View.VISIBLE
            }
            else ->{
                // Covers every other type string, including null.
                helper.itemView.findViewById<ImageView>(R.id.videoLogo).visibility = View.GONE
            }
        }
        helper.itemView.findViewById<CornerBlurView>(R.id.image).load2(item?.t?.logo)

        // The position is stored as the tag, and the checked state is rebuilt from the list
        // because a recycled checkbox keeps its old state.
        val checkBox = helper.getView<CheckBox>(R.id.cb).apply {
            tag = helper.adapterPosition
            if (checkBoxUserIdList != null) {
                isChecked = checkBoxUserIdList.contains(helper.adapterPosition)
            } else {
                isChecked = false
            }
        }
        //添加CheckBox选中状态改变事件
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) { //如果被选中，且选中列表中没有包含当前项，则将其加入选中列表
                val userId = helper.itemView.findViewById<CheckBox>(R.id.cb).tag as Int
                if (!checkBoxUserIdList.contains(userId)) {
                    checkBoxUserIdList.add(helper.adapterPosition)
                    item?.t?.isSelect = true
                }
            } else { //没被选中
                val userId = helper.itemView.findViewById<CheckBox>(R.id.cb).tag as Int
                //如果未被选中，且列表中包含当前项，则从列表中移除
                if (checkBoxUserIdList.contains(userId)) {
                    checkBoxUserIdList.remove(helper.adapterPosition)
                    item?.t?.isSelect = false
                }
            }
            // Passes the live internal list, the same object getSelectData returns, not a copy.
            selectedListener?.haveSelected(checkBoxUserIdList)
        }
        helper.getView<ConstraintLayout>(R.id.rl_item).setOnClickListener {
            // The !! throws if the bound item was null.
            if (!item!!.isHeader) {
                // The checkbox is visible only in edit mode, so a tap there selects the row
                // instead of opening it.
                if (checkBox.visibility == View.VISIBLE) {
                    checkBox.isChecked = !checkBox.isChecked
                } else {
                    val articleItem = ArticleItem()
                    // A non-numeric type string throws NumberFormatException, and a null type
                    // throws through !!.
                    articleItem.type = item.t?.type?.toInt()!!
                    articleItem.title = item.t.title
                    articleItem.summary = item.t.summary
                    articleItem.url = item.t.url
                    articleItem.logo = item.t.logo
                    articleItem.id = item.t.source_id.toLong()
                    //判断item的文章类型
                    NewsItemClickUtils.OpenItemNewsHandle(checkBox.context, articleItem.type, articleItem, CatalogItem())
                }
            }
        }
    }

    fun getSelectedListener(): SelectedListener? {
        return selectedListener
    }

    fun setSelectedListener(selectedListener: SelectedListener?) {
        this.selectedListener = selectedListener
    }

    /**
     * Called on each checkbox change, after the list has been updated.
     */
    private var selectedListener: SelectedListener? = null

    interface SelectedListener {
        fun haveSelected(checkBoxList: ArrayList<Int >)
    }

    /**
     * Returns the internal list itself, so changes made by the caller change which rows count as
     * checked.
     */
    fun getSelectData(): java.util.ArrayList<Int> {
        return checkBoxUserIdList
    }
}
