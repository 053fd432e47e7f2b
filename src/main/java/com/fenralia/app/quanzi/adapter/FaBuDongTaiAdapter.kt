/*
 * Draws the post composer's media list: getViewType turns each entry's class into a key from 1 to
 * 4, and the library hands the entry to the registered provider with that key.
 */
package com.fenralia.app.quanzi.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.fenralia.app.quanzi.model.FaBuDongTaiBean
import com.fenralia.app.quanzi.model.FaBuDongTaiImageAddBean
import com.fenralia.app.quanzi.model.FaBuDongTaiImageBean
import com.fenralia.app.quanzi.model.FaBuDongTaiVideoAddBean

/** The post composer's media: the add-picture tile (1), a picked picture (2), the add-video tile (3), the picked video (4). */
class FaBuDongTaiAdapter(data: List<FaBuDongTaiBean>?) : MultipleItemRvAdapter<FaBuDongTaiBean, BaseViewHolder>(data) {

    /**
     * Any entry not of the first three classes gets key 4, a plain FaBuDongTaiBean included.
     */
    override fun getViewType(bean: FaBuDongTaiBean): Int = when (bean) {
        is FaBuDongTaiImageAddBean -> 1
        is FaBuDongTaiImageBean -> 2
        is FaBuDongTaiVideoAddBean -> 3
        else -> 4
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(FaBuDongTaiImageAddItemProvider())
        mProviderDelegate.registerProvider(FaBuDongTaiImageItemProvider())
        mProviderDelegate.registerProvider(FaBuDongTaiVideoAddItemProvider())
        mProviderDelegate.registerProvider(FaBuDongTaiVideoItemProvider())
    }

    init {
        // Registers the four providers, so it has to run before the adapter binds any row.
        finishInitialize()
    }
}
