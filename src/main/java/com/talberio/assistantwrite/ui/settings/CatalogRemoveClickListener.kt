/*
 * Handles a click on a catalog row by removing the row's view from the column container and its
 * CatalogMeta from the activity's manuscript, keeping screen and data matched.
 */
package com.talberio.assistantwrite.ui.settings

import android.view.View
import android.widget.LinearLayout
import com.talberio.assistantwrite.R
import com.talberio.repository.model.meta.CatalogMeta

class CatalogRemoveClickListener(private val itemView: View, private val catalog: CatalogMeta, private val activity: NextSettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.findViewById<LinearLayout>(R.id.columnContainer).removeView(itemView)
        // If articleCatalogs is null, only the view is removed.
        activity.manuscript.articleCatalogs?.remove(catalog)
    }
}
