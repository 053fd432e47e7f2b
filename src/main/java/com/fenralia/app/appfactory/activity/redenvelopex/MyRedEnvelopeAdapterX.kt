/*
 * Shows withdrawal records in a RecyclerView: setDataList replaces the list for a first page,
 * addDataList appends later pages, and each row is built in code with the title and time stacked
 * on the left and the amount on the right.
 */
package com.fenralia.app.appfactory.activity.redenvelopex

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.appfactory.activity.redenvelopex.mod.WithdrawalRecord

/** The wallet's withdrawal records, one row each: what, when, how much. */
class MyRedEnvelopeAdapterX(val context: Context) : RecyclerView.Adapter<MyRedEnvelopeAdapterX.Holder>() {

    /**
     * The only list the adapter reads; setDataList and addDataList keep the notifications in step
     * with it.
     */
    val data = ArrayList<WithdrawalRecord>()

    fun setDataList(list: List<WithdrawalRecord>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun addDataList(list: List<WithdrawalRecord>) {
        val start = data.size
        data.addAll(list)
        // Notifies just the new range: with 10 rows and 5 added, positions 10 to 14.
        notifyItemRangeInserted(start, list.size)
    }

    /**
     * Holds the three text views so binding needs no view lookups.
     */
    class Holder(val row: LinearLayout, val title: TextView, val time: TextView, val price: TextView) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        /**
         * 12dp converted to pixels, used for all four paddings.
         */
        val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics).toInt()
        val row = LinearLayout(context).apply {
            setPadding(pad, pad, pad, pad)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val title = TextView(context)
        val time = TextView(context)
        val price = TextView(context)
        texts.addView(title)
        texts.addView(time)
        row.addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(price)
        return Holder(row, title, time, price)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val record = data[position]
        holder.title.text = record.title
        holder.time.text = record.created_at
        // A null price shows the currency sign alone.
        holder.price.text = "¥${record.price ?: ""}"
    }

    override fun getItemCount() = data.size
}
