package com.fenralia.app.xnav

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.fenralia.app.xnav.room.NavChannel

/**
 * The user's channels in the channel editor. In editing mode each one shows a "×": tapping it
 * removes the channel (the delete listener moves it back among the others).
 */
class DragAdapterX(val context: Context, val channelList: MutableList<NavChannel>) : BaseAdapter() {

    fun interface OnExchangeListener {
        fun onEditing(editing: Boolean)
    }

    fun interface OnDeleteListener {
        fun onDelete(position: Int)
    }

    var isEditing = false
        set(value) {
            field = value
            exchangeListener?.onEditing(value)
            notifyDataSetChanged()
        }
    /** Position of the channel shown now; it is drawn highlighted. */
    var currentPosition = -1
    private var exchangeListener: OnExchangeListener? = null
    private var deleteListener: OnDeleteListener? = null

    fun setOnExchangeListner(listener: OnExchangeListener) {
        exchangeListener = listener
    }

    fun setOnDeleteListener(listener: OnDeleteListener) {
        deleteListener = listener
    }

    /** Removes the channel at position (editing mode); the delete listener takes it. */
    fun delete(position: Int) = deleteListener?.onDelete(position)

    override fun getCount() = channelList.size

    override fun getItem(position: Int) = channelList[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val tv = convertView as? TextView ?: TextView(context).apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            // one line a cell: the grid sizes every row by its first cell, so a second line was cut off
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.MIDDLE
            val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics).toInt()
            setPadding(pad / 4, pad, pad / 4, pad)
            setBackgroundColor(0xFFF5F5F5.toInt())
        }
        val name = channelList[position].name
        tv.text = if (isEditing && position != 0) "$name ×" else name
        tv.setTextColor(if (position == currentPosition) Color.RED else Color.DKGRAY)
        return tv
    }
}
