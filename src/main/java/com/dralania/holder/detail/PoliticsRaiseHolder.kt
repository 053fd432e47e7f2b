/*
 * Shows the rating row of a question. Once a score exists, the row prints stars and no longer
 * reacts to taps. Otherwise a tap opens a bottom rating dialog. A successful result is written
 * back into the same PoliticsAppRaise, and the row is bound again. The title string uses the
 * navigation's identification as its format argument.
 */
package com.dralania.holder.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dralania.model.PoliticsAppRaise
import com.dralania.view.RaiseBottomDialog
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.interfaces.ICatalogNav

/** The rating row: the score given, or a tap that opens the rating sheet. */
class PoliticsRaiseHolder(itemView: View, var navigate: ICatalogNav) : RecyclerView.ViewHolder(itemView) {
    private val text = itemView.addLine(15f, 0xFFEA5655.toInt())

    fun updateData(data: PoliticsAppRaise) {
        val title = itemView.resources.getString(R.string.politic_pingjia, navigate.politics_identification)
        if (data.score > 0) {
            // One star is shown per score point. For example, score 3 gives the title, two spaces
            // and ★★★.
            text.text = "$title  ${"★".repeat(data.score)}"
            // The listener is cleared because holders are reused. A row bound earlier without a
            // score would otherwise keep its tap.
            itemView.setOnClickListener(null)
            return
        }
        text.text = title
        itemView.setOnClickListener {
            val dialog = RaiseBottomDialog(itemView.context, data.id, null, navigate)
            dialog.listener = object : RaiseBottomDialog.RaiseStatusListener {
                override fun raiseStatusCall(status: Boolean) {
                    if (status) {
                        // After success the score is read from the dialog and stored in the bound
                        // data object. Calling updateData again then shows the stars and removes
                        // the tap.
                        data.score = dialog.score
                        updateData(data)
                    } else ToastUtil.show(itemView.context, "评价失败")
                }
            }
            dialog.show()
        }
    }
}
