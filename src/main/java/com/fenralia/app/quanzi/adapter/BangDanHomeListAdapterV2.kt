/*
 * Draws HuaTiBean rows with two providers: getViewType returns the bean's loacalChooseType, and
 * the library picks the registered provider that declares the same key.
 */
package com.fenralia.app.quanzi.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.fenralia.app.quanzi.model.HuaTiBean

/** The topic ranking: ranked rows (loacalChooseType 2) and the big-image row the list appends (loacalChooseType 1). */
class BangDanHomeListAdapterV2(data: List<HuaTiBean>?) : MultipleItemRvAdapter<HuaTiBean, BaseViewHolder>(data) {

    override fun getViewType(bean: HuaTiBean): Int = bean.loacalChooseType

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(BangDanHomeBigImageItemProvider() as BaseItemProvider<HuaTiBean, BaseViewHolder>)
        mProviderDelegate.registerProvider(BangDanHomeDefaultItemProvider() as BaseItemProvider<HuaTiBean, BaseViewHolder>)
    }

    init {
        // Builds the provider delegate and calls registerItemProvider; without it no row type has
        // a provider.
        finishInitialize()
    }
}
