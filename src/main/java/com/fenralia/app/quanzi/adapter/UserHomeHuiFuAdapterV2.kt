/*
 * Multi-type list adapter that classifies each item as a reply or a comment and delegates binding
 * to the matching registered provider.
 */
package com.fenralia.app.quanzi.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.fenralia.app.quanzi.model.UserHomeHuiFu

class UserHomeHuiFuAdapterV2(data: List<UserHomeHuiFu>) :
    MultipleItemRvAdapter<UserHomeHuiFu, BaseViewHolder>(data) {

    companion object {
        // 评论
        const val TYPE_COMMENT = 1

        // 回复
        const val TYPE_REPLY = 2
    }

    override fun getViewType(bean: UserHomeHuiFu?): Int {
        // Needs a reply with a positive id, so a reply whose id is 0 still renders as a comment.
        return if (bean?.reply != null && bean.reply!!.id > 0) TYPE_REPLY else TYPE_COMMENT
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(UserHomeHuiFuAdapterCommentProvider())  // 评论
        mProviderDelegate.registerProvider(UserHomeHuiFuAdapterReplyProvider()) // 回复
    }

    init {
        // Registers the providers, so it must run during construction.
        finishInitialize()
    }
}
