/*
 * Lists the rows of a department page. Each item's type code picks the view: a staff member gets
 * the icon-and-name row that contactRow builds and ContactItemHolder binds, and every other type
 * gets a single TextView row. Taps on text rows go to the shared itemClickListener, while a staff
 * row opens the member's detail screen itself. ZCContactOrgLayerAdapter and ZCContactsNavAdapter
 * use the companion's row builders too, so a change to them changes all three lists.
 */
package com.zc

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.zc.ccmode.ContactItem
import com.zc.ccmode.Department

/** The rows of a department page or a search: sub-departments (a tap goes to the screen's listener), the staff heading, staff members (a tap opens the member). */
class ZCContactActivityAdapter(context: Context) : BaseRecyclerAdapter<ZCContactViewItem>(context) {
    class TextHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemViewType(position: Int) = getItem(position).type

    /**
     * Type 5 is the only code that gets a staff row; 4 gets the smaller grey heading, and 3 or any
     * other code gets a plain text row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 5) ContactItemHolder(contactRow(parent.context)) else TextHolder(textRow(parent.context, viewType == 4))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is ContactItemHolder) {
            // A type 5 item must carry a ContactItem, or this cast throws.
            val contact = item.data as ContactItem
            holder.setData(contact)
            // The listener is set again on every bind, so a recycled row opens the contact it now
            // shows and not an earlier one.
            holder.itemView.setOnClickListener { ZCContactDetailActivity.startActivity(it.context, contact) }
        } else if (holder is TextHolder) {
            // A type 4 row shows a fixed heading and ignores its data; any other text row must
            // carry a Department.
            holder.text.text = if (item.type == 4) "人员" else (item.data as Department).name
            // The position is read when the tap happens rather than captured at bind time, so it
            // stays right after rows move. The heading row forwards taps too, so the listener also
            // receives its position.
            holder.text.setOnClickListener { itemClickListener?.onItemClick(holder.adapterPosition, true, this) }
        }
    }

    companion object {
        /**
         * Truncates rather than rounds: at density 2.625, 14 dp gives 36.75 and so 36 px, where
         * DisplayUtils.dp2px would give 37.
         */
        fun dp(context: Context, v: Int) = (v * context.resources.displayMetrics.density).toInt()

        /** A row of text (a heading is smaller and grey). */
        fun textRow(context: Context, heading: Boolean): TextView {
            val t = TextView(context)
            t.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            t.setPadding(dp(context, 16), dp(context, if (heading) 8 else 14), dp(context, 16), dp(context, if (heading) 8 else 14))
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (heading) 13f else 15f)
            // Kotlin reads the colour literal as a Long, so toInt is needed; the ff alpha keeps
            // the grey opaque.
            if (heading) t.setTextColor(0xff999999.toInt())
            return t
        }

        /** A staff row as ContactItemHolder reads it: the icon (logo) with the name's end (hname) over it, and the name (title). */
        fun contactRow(context: Context): LinearLayout {
            val row = LinearLayout(context)
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            row.gravity = Gravity.CENTER_VERTICAL
            row.setPadding(dp(context, 16), dp(context, 8), dp(context, 16), dp(context, 8))
            val icon = FrameLayout(context)
            val logo = ImageView(context)
            logo.id = R.id.logo
            icon.addView(logo, FrameLayout.LayoutParams(dp(context, 40), dp(context, 40)))
            val hname = TextView(context)
            hname.id = R.id.hname
            hname.setTextColor(0xffffffff.toInt())
            // Added after the 40 dp logo, so the FrameLayout draws the white text over the logo's
            // centre.
            icon.addView(hname, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            row.addView(icon)
            val title = TextView(context)
            title.id = R.id.title
            title.setPadding(dp(context, 12), 0, 0, 0)
            row.addView(title)
            return row
        }
    }
}
