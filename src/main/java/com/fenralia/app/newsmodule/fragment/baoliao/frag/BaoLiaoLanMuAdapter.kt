/*
 * Lists the tip-off catalogs as plain text rows that the caller fills through data. A tap marks
 * that row as selected, redraws every row so only the matching id is coloured, then passes the
 * catalog to the optional listener.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.frag

import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.Catalog

/** The tip-off catalogs, one name a row; the chosen one in blue. A tap reports the row's catalog. */
class BaoLiaoLanMuAdapter(private val listener: OnLanMuSelected?) :
    RecyclerView.Adapter<BaoLiaoLanMuAdapter.Holder>() {
    /**
     * The rows are filled by the caller, who must notify the adapter after changing them.
     */
    val data = ArrayList<Catalog>()
    private var selected: Catalog? = null

    fun setSelected(catalog: Catalog?) {
        // Redraws every row, because the previously chosen row must lose its colour.
        selected = catalog
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(parent.context)
        val pad = (16 * parent.resources.displayMetrics.density).toInt()
        text.setPadding(pad, pad, pad, pad)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val catalog = data[position]
        holder.text.text = catalog.name
        // Rows are matched by id, not by identity. A catalog with a null id is never coloured,
        // even when it is the one selected.
        holder.text.setTextColor(if (catalog.id != null && catalog.id == selected?.id) Color.parseColor("#2F7CF6") else Color.BLACK)
        holder.text.setOnClickListener {
            // The selection is updated before the listener runs, so the listener sees the list
            // already redrawn.
            setSelected(catalog)
            listener?.onLanMuSelected(catalog)
        }
    }

    override fun getItemCount(): Int = data.size

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
