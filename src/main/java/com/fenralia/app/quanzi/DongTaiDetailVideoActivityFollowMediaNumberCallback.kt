/*
 * Turns a follow result into a SpiderMediaNumberAttention event on the
 * "SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION" LiveEventBus channel for authorId, with 1 for followed
 * and 0 for unfollowed. A failure posts nothing, and a null authorId throws on either result.
 */
package com.fenralia.app.quanzi

import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit

class DongTaiDetailVideoActivityFollowMediaNumberCallback(private val authorId: String?) : IAttentionCall {
    override fun onAttentionResult(isFollow: Boolean) {
        if (isFollow) {
            LiveEventBus.get<Any>("SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION").post(SpiderKit.SpiderMediaNumberAttention(authorId!!, 1, false))
        } else {
            LiveEventBus.get<Any>("SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION").post(SpiderKit.SpiderMediaNumberAttention(authorId!!, 0, false))
        }
    }

    override fun onAttentionFail() {

    }
}
