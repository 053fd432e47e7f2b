package com.torvarex.answer.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.answer.entity.AnswerListEntity

/**
 * A question's answers under its header view: author, the start of the text and, for a picture (replyType 2) or
 * video (3) answer, its first picture / poster. Item click positions are indexes into the data (header left out).
 */
class AnswerListAdapter(data: MutableList<AnswerListEntity>) : BaseQuickAdapter<AnswerListEntity, BaseViewHolder>(data) {

    private var headerView: View? = null

    private val headerCount get() = if (headerView == null) 0 else 1

    fun addHeaderView(view: View) {
        headerView = view
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = headerCount + super.getItemCount()

    override fun getItemViewType(position: Int): Int =
            if (position < headerCount) HEADER_VIEW else super.getItemViewType(position - headerCount)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == HEADER_VIEW) {
            val header = headerView!!
            (header.parent as? ViewGroup)?.removeView(header)
            header.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return BaseViewHolder(header)
        }
        val holder = super.onCreateViewHolder(parent, viewType)
        holder.itemView.setOnClickListener { v ->
            val position = holder.adapterPosition - headerCount
            if (position >= 0) onItemClickListener?.onItemClick(this, v, position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder.itemViewType == HEADER_VIEW) return
        super.onBindViewHolder(holder, position - headerCount)
    }

    override fun addData(newData: Collection<AnswerListEntity>?) {
        if (newData == null) return
        val start = mData.size
        mData.addAll(newData)
        notifyItemRangeInserted(headerCount + start, newData.size)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val context = parent.context
        val row = LinearLayout(context)
        row.orientation = LinearLayout.VERTICAL
        row.setPadding(32, 24, 32, 24)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val name = TextView(context)
        name.id = ID_NAME
        row.addView(name)
        val text = TextView(context)
        text.id = ID_TEXT
        text.maxLines = 3
        text.ellipsize = TextUtils.TruncateAt.END
        row.addView(text)
        val image = ImageView(context)
        image.id = ID_IMAGE
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        row.addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 360))
        val info = TextView(context)
        info.id = ID_INFO
        row.addView(info)
        return BaseViewHolder(row)
    }

    override fun convert(helper: BaseViewHolder, item: AnswerListEntity) {
        helper.itemView.findViewById<TextView>(ID_NAME).text = item.nickname
        helper.itemView.findViewById<TextView>(ID_TEXT).text = item.textContent
        val image = helper.itemView.findViewById<ImageView>(ID_IMAGE)
        if (item.replyType == 1 || item.firstMaterialUrl.isNullOrEmpty()) {
            image.visibility = View.GONE
        } else {
            image.visibility = View.VISIBLE
            Glide.with(image).load(item.firstMaterialUrl).into(image)
        }
        helper.itemView.findViewById<TextView>(ID_INFO).text = listOfNotNull(item.createTime_format,
                item.praiseNumber_format?.let { "$it 赞" }, item.commentNumber_format?.let { "$it 评论" }).joinToString("  ")
    }

    companion object {
        private const val HEADER_VIEW = 0x111
        private const val ID_NAME = 1
        private const val ID_TEXT = 2
        private const val ID_IMAGE = 3
        private const val ID_INFO = 4
    }
}
