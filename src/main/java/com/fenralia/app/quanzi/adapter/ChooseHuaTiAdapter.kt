package com.fenralia.app.quanzi.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.fenralia.app.quanzi.model.HuaTiBean

/** The topics a post can go to: group header rows (loacalChooseType 1) above their topic rows (2). */
class ChooseHuaTiAdapter(data: List<HuaTiBean>?) : MultipleItemRvAdapter<HuaTiBean, BaseViewHolder>(data) {

    override fun getViewType(bean: HuaTiBean): Int = bean.loacalChooseType

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(ChooseHuaTiGroupItemProvider())
        mProviderDelegate.registerProvider(ChooseHuaTiContentItemProvider())
    }

    init {
        finishInitialize()
    }
}
