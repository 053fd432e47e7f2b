/*
 * Writes each rule detail string into its row's text_name view. Null items are skipped.
 */
package com.fenralia.app.appfactory.activity.integral

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R

class RuleItemAdapter(layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        item?.run {
            helper.setText(R.id.text_name, this)
        }
    }
}
