/*
 * Wraps one list entry for a multi-type adapter whose itemType comes from Data.mListpattern, so a
 * pattern of 5 or null data gives type 1.
 */
package com.model

import com.chad.library.adapter.base.entity.MultiItemEntity

data class PDMIList(
    val id: String,
    val contentType: Int,
    val data: Data?
) : MultiItemEntity {
    // 展现样式 1..4 直接作为列表类型，其余一律按 1 处理
    override val itemType: Int
        get() {
            return if (data != null && data.mListpattern in 1..4) {
                data.mListpattern
            } else {
                1
            }
        }

}
