package com.torvarex.project.yunfu.activity

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fenralia.app.model.activity.BaseBackActivity

/**
 * Base of the organisation (YunFu) screens: a title bar over the content, which is the screen's
 * layout, or the view getView gives (for screens built from a view binding).
 */
abstract class YunfuBaseBackActivity : BaseBackActivity() {
    open fun getView(): View? = null

    override fun createRootView(): ViewGroup {
        val root = super.createRootView()
        getView()?.let {
            root.removeViewAt(root.childCount - 1)
            root.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        return root
    }
}
