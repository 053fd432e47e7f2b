/*
 * Shows a one-line notice that scrolls as a marquee. The item goes to BaseComponentHolder first,
 * and the text is then read from its otherField under "notice_content". The marquee is restarted
 * by clearing selection on each bind and selecting the view again 500 ms later.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.newsmodule.R

class Component39Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * A helper built on the same itemView and layout, used here to receive the item and expose its
     * otherField.
     */
    private var holder: BaseComponentHolder = BaseComponentHolder(itemView, R.layout.component_type39)


    /**
     * This is a nullable cast, so every later use goes through a null check or a safe call.
     */
    private val tv_content = itemView!!.findViewById(R.id.tv_content) as TextView?

    init {
        if (tv_content != null) tv_content!!.setIncludeFontPadding(false)
    }

    fun setViewHolderData(componentItem: ComponentItem) {
        // The flag is cleared before setComponent, so the base holder always receives this item
        // with show_more at 0.
        componentItem.show_more = 0;
        holder.setComponent(componentItem);
        try {
            // Read only after setComponent has been given the item. If it is null, the text keeps
            // whatever a previous bind left there.
            var obj = holder.otherField;
            if (obj != null) {
                var content = obj.optString("notice_content")
                tv_content?.text = content
                // Selection is toggled false, then true after 500 ms, so a recycled view restarts
                // its marquee for the new text.
                tv_content?.isSelected = false
                // 延迟选中以启动跑马灯滚动
                tv_content?.postDelayed({
                    tv_content?.isSelected = true
                }, 500)
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /** The view type of the notice component (widget 39). */
        const val TYPE = 999939

        /**
         * Inflates with attachToRoot false, because RecyclerView attaches the returned holder's
         * view itself.
         */
        fun createViewHolder(parent: ViewGroup): Component39Holder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.component_type39, parent, false)
            return Component39Holder(view)
        }

    }
}
