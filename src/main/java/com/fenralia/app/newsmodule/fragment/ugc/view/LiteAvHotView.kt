/*
 * Holds one horizontal LinearLayout inside the scroll view and fills it with one TextView for each
 * topic. Each label starts LiteAvHotDetailActivity with its topic as the "CMS_CATALOG" extra.
 */
package com.fenralia.app.newsmodule.fragment.ugc.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenralia.app.newsmodule.fragment.ugc.LiteAvHotDetailActivity
import com.fenralia.app.newsmodule.fragment.ugc.mod.CmsCatalog

/** The row of short-video topics above the grid; a tap opens the topic's videos. */
class LiteAvHotView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {
    private val row = LinearLayout(context)

    init {
        addView(row)
    }

    fun setCmsCatalogList(list: List<CmsCatalog>) {
        // Clears the old labels first, so a second call replaces the row instead of appending to
        // it. An empty list leaves the row empty.
        row.removeAllViews()
        // 8 dp in pixels. At density 2.0 that is 16 px, applied on all four sides.
        val pad = (8 * resources.displayMetrics.density).toInt()
        for (catalog in list) {
            row.addView(TextView(context).apply {
                text = "# ${catalog.name}"
                setPadding(pad, pad, pad, pad)
                setOnClickListener {
                    context.startActivity(Intent(context, LiteAvHotDetailActivity::class.java).putExtra("CMS_CATALOG", catalog))
                }
            })
        }
    }
}
