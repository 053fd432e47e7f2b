/*
 * Shows a title over a four-column grid of one category's channels. It also holds links to the
 * adapter of the user's channel grid and to the editor view. A tap moves a channel from this
 * category into the user adapter's list, refreshes both grids and marks the editor's channels as
 * changed. addChannel moves one back. setGridData must run before any tap or addChannel call,
 * because adapter is lateinit.
 */
package com.fenralia.app.xnav

import android.content.Context
import android.util.TypedValue
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenralia.app.assembly.widget.EmbedGridView
import com.fenralia.app.xnav.room.NavChannel

/** One category of channels the user has not added; tapping one adds it to the user's channels. */
class ChannelView(context: Context) : LinearLayout(context) {

    private val title = TextView(context)
    private val grid = EmbedGridView(context)
    private var channels = ArrayList<NavChannel?>()
    private var userAdapter: DragAdapterX? = null
    private var editColumnView: EditColumnViewX? = null
    private lateinit var adapter: DragAdapterX

    init {
        orientation = VERTICAL
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        grid.numColumns = 4
        addView(title)
        addView(grid)
        grid.setOnItemClickListener { _, _, position, _ ->
            val channel = channels.removeAt(position) ?: return@setOnItemClickListener
            // show 1 marks the channel as one of the user's; addChannel sets it back to 0.
            channel.show = 1
            userAdapter?.channelList?.add(channel)
            userAdapter?.notifyDataSetChanged()
            adapter.notifyDataSetChanged()
            // The flag is set even when no user adapter is linked.
            editColumnView?.channelsChanged = true
        }
    }

    fun setChannelName(name: String?) {
        title.text = name
    }

    fun setGridData(context: Context, data: ArrayList<NavChannel?>) {
        channels = data
        @Suppress("UNCHECKED_CAST")
        adapter = DragAdapterX(context, data as MutableList<NavChannel>)
        grid.adapter = adapter
    }

    /** Puts a channel the user removed back into this category. */
    fun addChannel(channel: NavChannel) {
        channel.show = 0
        channels.add(channel)
        adapter.notifyDataSetChanged()
    }

    fun setUserAdapter(adapter: DragAdapterX) {
        userAdapter = adapter
    }

    /** The grid of the user's channels, which shows a channel added here. */
    fun setUserGridView(gridView: GridView) {
        // Identity check, so an adapter already in place is not assigned again.
        if (gridView.adapter !== userAdapter) gridView.adapter = userAdapter
    }

    fun setEditColumnView(view: EditColumnViewX) {
        editColumnView = view
    }
}
