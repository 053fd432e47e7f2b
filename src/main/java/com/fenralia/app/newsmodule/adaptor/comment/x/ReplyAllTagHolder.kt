/*
 * Shows a header tag for a reply list, with the font applied once when the holder is created.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.setTextViewFont

class ReplyAllTagHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private  val tv_tag: TextView = itemView.findViewById(R.id.tv_tag)

    init {
        setTextViewFont(tv_tag)
    }


    fun setData(allSize: Int) {
        // Any count of zero or below shows the fixed all-replies text, while 3 shows "3" followed
        // by the suffix.
        tv_tag.text = if(allSize>0) "$allSize" + "条回复" else "全部回复"
    }



}
