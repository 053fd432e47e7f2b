package com.torvarex.project.yunfu.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.torvarex.project.yunfu.model.QueryMemberListResult

/**
 * The members that can be added to an organisation, each row ticked when chosen; a tap tells the
 * item click listener (position, whether the row was unticked, this adapter).
 */
class AddMemberListAdapter(context: Context) : BaseRecyclerAdapter<QueryMemberListResult.Member>(context) {
    private val choosedMember = LinkedHashSet<String>()

    /** The ids of the chosen members. */
    fun getChoosedMember(): MutableSet<String> = choosedMember

    class Holder(val row: CheckedTextView) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = CheckedTextView(context)
        val pad = (12 * context.resources.displayMetrics.density).toInt()
        row.setPadding(pad, pad, pad, pad)
        row.setCheckMarkDrawable(android.R.drawable.checkbox_off_background)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(row)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val member = data[position]
        val row = (holder as Holder).row
        row.text = member.nickname
        row.isChecked = choosedMember.contains(member.id)
        row.setCheckMarkDrawable(if (row.isChecked) android.R.drawable.checkbox_on_background else android.R.drawable.checkbox_off_background)
        row.setOnClickListener { itemClickListener?.onItemClick(holder.adapterPosition, row.isChecked, this) }
    }
}
