/*
 * Renders each ScoreMod as a numbered title plus a nested list of its detail strings. Each bind
 * creates a fresh RuleItemAdapter for the row's inner recycler view. The number comes from the
 * item's index in the adapter data, so the third item shows "3.name".
 */
package com.fenralia.app.appfactory.activity.integral

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.nortanix.mod.ScoreMod

class IntevalRuleAdapter(layoutResId: Int) :
    BaseQuickAdapter<ScoreMod, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ScoreMod?) {
        val name = helper.getView<TextView>(R.id.text_name)
        val recyclerview = helper.getView<RecyclerView>(R.id.recyclerview)
        item?.let {
            name.text = "${data.indexOf(it) + 1}.${it.name}"
            recyclerview.layoutManager = LinearLayoutManager(mContext)
            val adapter = RuleItemAdapter(R.layout.item_rule_item)
            adapter.bindToRecyclerView(recyclerview)
            adapter.setNewData(it.detail)
        }

    }
}
