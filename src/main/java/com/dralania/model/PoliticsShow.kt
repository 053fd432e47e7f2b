package com.dralania.model

import com.dralania.model.list.PoliticsListItem
import com.dralania.model.reply.PoliticsReplyThreadItem

/** A question as its detail shows it (api/politics/show/{id}): its text and pictures, its handling steps, the replies to it and the member's rating. */
class PoliticsShow : PoliticsListItem(), IPoliticsDetail, IPoliticsMedia {
    /** The asker. */
    var userId: String? = null
    var richMediaList: List<RichMedia>? = null
    var progressList: List<Progress>? = null
    var replyList: List<PoliticsReplyThreadItem>? = null
    var score = 0

    override val mediaCount: Int get() = richMediaList?.size ?: 0
    override val albumUrls: List<RichMedia>? get() = richMediaList

    class Progress : IPoliticsProgress {
        override var progressContent: String? = null
        override var progressTime: String? = null
    }

    /** The detail's rows: the question, its progress and its replies under their headers, then the rating of the replies. */
    fun rows(): ArrayList<IPoliticsDetail> {
        val rows = arrayListOf<IPoliticsDetail>(this)
        progressList?.takeIf { it.isNotEmpty() }?.let { rows.add(object : IPoliticsProgressHeader {}); rows.addAll(it) }
        replyList?.takeIf { it.isNotEmpty() }?.let {
            rows.add(object : IPoliticsReplyHeader {})
            rows.addAll(it)
            rows.add(PoliticsAppRaise(id.toString(), score))
        }
        return rows
    }
}
