/*
 * Adapter for a location picker list that binds each LocationInfo to a row with a name, an address
 * and a check mark. convert colors the title by localLocationType and shows the check icon only
 * for items whose isLocalChecked returns true. It hides the address line when the address is
 * empty.
 */
package com.fenralia.app.quanzi.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.LocationInfo

class ChooseLocationAdapter(data: List<LocationInfo>) :
    BaseQuickAdapter<LocationInfo, BaseViewHolder>(R.layout.item_choose_location, data) {

    override fun convert(helper: BaseViewHolder, item: LocationInfo) {

        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val tvDetail = helper.getView<TextView>(R.id.tv_detail)
        val imageCheck = helper.getView<ImageView>(R.id.image_check)
        // A localLocationType of -1 marks a row drawn in the accent color; every other value uses
        // dark text.
        if (item.localLocationType == -1) {
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_eb721f))
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color333333))
        }
        // Both branches set visibility, because rows are recycled and would otherwise keep the
        // check mark of the item shown before.
        if (item.isLocalChecked()) {
            imageCheck.visibility = View.VISIBLE
        } else {
            imageCheck.visibility = View.GONE
        }
        tvTitle.text = item.poiInfo.name
        tvDetail.text = item.poiInfo.address
        // The address line is hidden when it is null or empty, so the title is then the only text
        // in the row.
        if (TextUtils.isEmpty(item.poiInfo.address)) {
            tvDetail.visibility = View.GONE
        } else {
            tvDetail.visibility = View.VISIBLE
        }
    }

}
