/*
 * Shows a material list in a RecyclerView, building each row in code: a 72 dp square picture, a
 * title taking the free width, then the edit and delete labels. Binding loads the picture with
 * Glide and highlights the search keyword. Each label shows only when its matching power flag is
 * 1, and taps report the row's position to the listener. setMediaList replaces the rows;
 * addMediaList appends a page.
 */
package com.talberio.assistantwrite.adapter

import android.content.Context
import android.os.Parcelable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talberio.assistantwrite.interfaces.HandleMaterialListener
import com.talberio.repository.model.meta.PowerMeta
import com.zalsatia.photo.manager.bean.NetMediaMeta

/**
 * The account's materials (of type) a row each: picture, title, and "编辑"/"删除" in color where power
 * allows them; keyword (a search) is marked in the titles.
 */
class MaterialLibraryAdapter(
    private val context: Context?,
    private val power: PowerMeta?,
    type: Int,
    private val color: Int,
    private val keyword: String,
    private val listener: HandleMaterialListener
) : RecyclerView.Adapter<MaterialLibraryAdapter.Row>() {
    /**
     * The list methods below add only NetMediaMeta items, and onBindViewHolder casts each element
     * back to that type.
     */
    val metas = ArrayList<Parcelable>()

    class Row(view: LinearLayout, val image: ImageView, val title: TextView, val edit: TextView, val delete: TextView) :
        RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row {
        val c = parent.context
        // At density 3.0 the side is 216 px, and the padding of side / 6 is 36 px.
        val side = (72 * c.resources.displayMetrics.density).toInt()
        val image = ImageView(c).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val title = TextView(c)
        fun button(label: String) = TextView(c).apply { text = label; setTextColor(color); setPadding(side / 6, 0, side / 6, 0) }
        val edit = button("编辑")
        val delete = button("删除")
        val row = LinearLayout(c).apply {
            setPadding(side / 6, side / 6, side / 6, side / 6)
            addView(image, LinearLayout.LayoutParams(side, side))
            addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(edit)
            addView(delete)
        }
        return Row(row, image, title, edit, delete)
    }

    override fun getItemCount() = metas.size

    override fun onBindViewHolder(holder: Row, position: Int) {
        val meta = metas[position] as NetMediaMeta
        Glide.with(holder.itemView).load(meta.logo).into(holder.image)
        val title = meta.title ?: ""
        holder.title.text = if (keyword.isNotEmpty() && title.contains(keyword))
            // Wraps each occurrence of keyword in a font tag set to color's RGB. For example,
            // color 0xFFE76414 masked with 0xFFFFFF prints as #E76414, so the title "city news"
            // with keyword "news" becomes "city <font color='#E76414'>news</font>".
            android.text.Html.fromHtml(title.replace(keyword, "<font color='#%06X'>%s</font>".format(color and 0xFFFFFF, keyword)))
        else title
        // A null power hides both labels.
        holder.edit.visibility = if (power?.is_edit == 1) android.view.View.VISIBLE else android.view.View.GONE
        holder.delete.visibility = if (power?.is_delete == 1) android.view.View.VISIBLE else android.view.View.GONE
        // adapterPosition is read at click time, so it stays correct after rows move.
        holder.edit.setOnClickListener { listener.onEdit(holder.adapterPosition) }
        holder.delete.setOnClickListener { listener.onDelete(holder.adapterPosition) }
    }

    fun setMediaList(list: List<NetMediaMeta>) {
        metas.clear()
        addMediaList(list)
    }

    fun addMediaList(list: List<NetMediaMeta>) {
        metas.addAll(list)
        notifyDataSetChanged()
    }
}
