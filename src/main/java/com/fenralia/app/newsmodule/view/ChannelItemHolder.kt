/*
 * Binds one channel entry to a row, showing navigate's sname or falling back to catname, and
 * paints the selected row white.
 */
package com.fenralia.app.newsmodule.view

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.databinding.TxqcVideovodChannelitemBinding

class ChannelItemHolder(var binding: TxqcVideovodChannelitemBinding) : RecyclerView.ViewHolder(binding.root) {

	fun setData(catalogItem: CatalogItem, isSelected: Boolean) {
		// Inside run, this is sname, so a null or empty sname yields catname.
		binding.title.text = catalogItem.navigate?.sname.run {
			if (isNullOrEmpty()) {
				catalogItem.catname
			} else
				this
		}
		binding.title.setBackgroundColor(if (isSelected) android.graphics.Color.WHITE else android.graphics.Color.TRANSPARENT)
	}
}
