package com.torvarex.project.yunfu.activity

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.fenralia.app.model.activity.BaseBackActivity

/**
 * Base of the organisation (YunFu) screens: a title bar over the content, which is the screen's
 * layout, or the view getView gives (for screens built from a view binding). The bar's more text
 * (保存, 确定) stands on its own beside the more container, which these screens hide.
 */
abstract class YunfuBaseBackActivity : BaseBackActivity() {
    open fun getView(): View? = null

    override fun createRootView(): ViewGroup {
        val root = super.createRootView()
        (mMoreText.parent as ViewGroup).removeView(mMoreText)
        (mTitlebar_MoreContainer.parent as ViewGroup).addView(mMoreText, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            .apply { addRule(RelativeLayout.ALIGN_PARENT_RIGHT) })
        getView()?.let {
            root.removeViewAt(root.childCount - 1)
            root.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        return root
    }
}
