/*
 * Binds the directory home's rows by type code. Frequent contacts reuse the staff row and open the
 * member's detail screen. Headings and action rows reuse the text row, and the action rows open
 * search, the organization root or one department.
 */
package com.zc

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.zc.ccmode.ContactItem
import org.json.JSONObject

/** The directory home's rows (see ZCContactNavItem): search, the whole organization, my departments, my frequent contacts. */
class ZCContactsNavAdapter(context: Context?) : BaseRecyclerAdapter<ZCContactNavItem>(context) {
    override fun getItemViewType(position: Int) = getItem(position).type

    /**
     * Type 6 reuses the staff row; 3 and 5 are the headings and get the smaller grey style.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 6) ContactItemHolder(ZCContactActivityAdapter.contactRow(parent.context))
        else ZCContactActivityAdapter.TextHolder(ZCContactActivityAdapter.textRow(parent.context, viewType == 3 || viewType == 5))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is ContactItemHolder) {
            val contact = item.data as ContactItem
            holder.setData(contact)
            holder.itemView.setOnClickListener { ZCContactDetailActivity.startActivity(it.context, contact) }
            return
        }
        val text = (holder as ZCContactActivityAdapter.TextHolder).text
        // Holders are recycled across types, and the headings set no listener. Clearing it first
        // stops a recycled heading from still opening, say, the search screen.
        text.setOnClickListener(null)
        when (item.type) {
            1 -> {
                text.text = "搜索联系人"
                text.setOnClickListener { it.context.startActivity(Intent(it.context, ZCContactSearchActivity::class.java)) }
            }
            2 -> {
                text.text = "组织架构"
                text.setOnClickListener { ZCContactsActivity.startActivity(it.context) }
            }
            3 -> text.text = "我的部门"
            4 -> {
                // A department row carries a JSONObject; optString gives an empty string for a
                // missing id or name instead of failing.
                val department = item.data as JSONObject
                text.text = department.optString("name")
                text.setOnClickListener { ZCContactsActivity.startActivity(it.context, department.optString("id"), department.optString("name")) }
            }
            5 -> text.text = "常用联系人"
        }
    }
}
