package com.zalsatia.photo.manager.adapter.assistant

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalsatia.photo.manager.interfaces.SelectListener

/**
 * A grid of square pictures to choose up to max of (with max 1 a tap changes the choice); each
 * chosen one shows its order, and listener hears the count. head cells (e.g. the camera) come first.
 */
abstract class PickGridAdapter<T>(
    protected val context: Context?,
    private val spanCount: Int,
    private val max: Int,
    private val listener: SelectListener
) : RecyclerView.Adapter<PickGridAdapter.Cell>() {
    protected val items = ArrayList<T>()
    val selectedMedias = ArrayList<T>()
    protected open val head = 0

    class Cell(view: FrameLayout, val image: ImageView, val mark: TextView) : RecyclerView.ViewHolder(view)

    abstract fun picture(item: T): String?

    open fun onHeadClick() {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Cell {
        val side = parent.width / spanCount
        val image = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val mark = TextView(parent.context).apply {
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
        }
        val view = FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (side > 0) side else ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(mark, FrameLayout.LayoutParams(side / 4 + 1, side / 4 + 1, Gravity.END or Gravity.TOP))
        }
        return Cell(view, image, mark)
    }

    override fun getItemCount() = head + items.size

    override fun onBindViewHolder(holder: Cell, position: Int) {
        if (position < head) {
            holder.image.setImageResource(android.R.drawable.ic_menu_camera)
            holder.image.scaleType = ImageView.ScaleType.CENTER
            holder.mark.text = ""
            holder.mark.setBackgroundColor(Color.TRANSPARENT)
            holder.itemView.setOnClickListener { onHeadClick() }
            return
        }
        val item = items[position - head]
        holder.image.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(holder.itemView).load(picture(item)).into(holder.image)
        val order = selectedMedias.indexOf(item)
        holder.mark.text = if (order < 0) "" else "${order + 1}"
        holder.mark.setBackgroundColor(if (order < 0) 0x66000000 else Color.parseColor("#3699FF"))
        holder.itemView.setOnClickListener { toggle(item) }
    }

    protected fun toggle(item: T) {
        when {
            selectedMedias.remove(item) -> {}
            max == 1 -> { selectedMedias.clear(); selectedMedias.add(item) }
            selectedMedias.size < max -> selectedMedias.add(item)
            else -> return
        }
        notifyDataSetChanged()
        listener.onSelectNumber(selectedMedias.size)
    }
}
