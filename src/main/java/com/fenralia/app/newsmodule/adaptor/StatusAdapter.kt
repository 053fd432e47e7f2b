/*
 * Shows one status name per row, coloured R.color.yl_red when the StatusBean is selected and
 * R.color.yl_272121 otherwise.
 */
package com.fenralia.app.newsmodule.adaptor

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.StatusBean

class StatusAdapter(layout_id:Int):BaseQuickAdapter<StatusBean?,BaseViewHolder>(layout_id){
    override fun convert(helper: BaseViewHolder, item: StatusBean?) {
        val text = helper.getView<TextView>(R.id.text_status)
        // A null item leaves the row untouched, so a recycled view keeps its previous text and
        // colour.
        item?.run{
            text.text = item.name
            if (isSelected){
                text.setTextColor(ContextCompat.getColor(mContext,R.color.yl_red))
            }else{
                text.setTextColor(ContextCompat.getColor(mContext,R.color.yl_272121))
            }
        }
    }
}
