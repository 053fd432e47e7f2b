/*
 * Sets the title line icon for a component: the icon is shown with the component icon drawable
 * only when the item exists and its title_type is 1, and it is hidden with GONE in every other
 * case, including a null item.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.newsmodule.R

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object CMPKit {
    @JvmStatic
    public fun showLine(lineView: ImageView, other_field: JSONObject?, color: Int, item: ComponentItem?) {
        if (item != null && item.title_type == 1) {
            lineView.visibility = View.VISIBLE
            lineView.setImageDrawable(ContextCompat.getDrawable(lineView.context, R.drawable.yl_component_icon))
        } else {
            lineView.visibility = View.GONE
        }
    }
}
