/*
 * Lays out an item's album pictures in a nested grid whose column count follows the picture count,
 * and lets taps on the grid count as taps on the whole item.
 */
package com.dralania.holder.list

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.dralania.adapter.PoliticsMediaAlbumAdapter
import com.dralania.model.IPoliticsMedia

/**
 * 图文
 */
class PoliticsMediaTypeHolder(itemView: View, fromRely: Boolean = false) :
    RecyclerView.ViewHolder(itemView) {
    var picGrid: RecyclerView
    var adapter: PoliticsMediaAlbumAdapter
    var lm: GridLayoutManager

    init {
        picGrid = itemView.findViewById<View>(R.id.picGrid) as RecyclerView
        adapter = PoliticsMediaAlbumAdapter(itemView.context, fromRely)
        lm = ViewUtils.generateRecyclerGridLayoutManager(
            itemView.context, true, 3
        )
        // Returning false leaves the touch to the grid, and on ACTION_UP the row's click also
        // fires.
        picGrid.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                itemView.performClick()
            }
            false
        }

    }

    fun updateData(data: IPoliticsMedia) {
        // One picture gives 1 column, and 2 or 4 pictures give 2 columns (4 shows as 2x2). Any
        // other count, including 0 or 3, gives 3 columns.
        if (data.mediaCount == 1) {
            lm?.spanCount = 1
        } else if (data.mediaCount == 2 || data.mediaCount == 4) {
            lm?.spanCount = 2
        } else lm?.spanCount = 3
        picGrid.layoutManager = lm
        adapter?.data = data.albumUrls
        picGrid.adapter = adapter
        adapter?.setSpanCount(lm!!.spanCount)
    }

}
