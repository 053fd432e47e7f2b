/*
 * Draws the user's posts with two providers: getViewType keys an entry flagged isLocalGroup as 1
 * and every other entry as 0, and the library picks the provider that declares that key.
 */
package com.fenralia.app.quanzi.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.fenralia.app.quanzi.model.DongTaiBean

/** My posts: a group header row (localGroup) above the post rows of each group. */
class MyZuoPinAdapter(data: List<DongTaiBean>?) : MultipleItemRvAdapter<DongTaiBean, BaseViewHolder>(data) {

    override fun getViewType(bean: DongTaiBean): Int = if (bean.isLocalGroup) 1 else 0

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(MyZuoContentItemProvider() as BaseItemProvider<DongTaiBean, BaseViewHolder>)
        mProviderDelegate.registerProvider(MyZuoGroupItemProvider() as BaseItemProvider<DongTaiBean, BaseViewHolder>)
    }

    init {
        // Builds the delegate and calls registerItemProvider before any row is bound.
        finishInitialize()
    }
}
