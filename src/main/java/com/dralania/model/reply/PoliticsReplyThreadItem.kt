package com.dralania.model.reply

import com.dralania.model.IPoliticsMedia
import com.dralania.model.IPoliticsReplyContent
import com.dralania.model.RichMedia

/** One entry of a reply thread with the pictures and videos attached to it. */
class PoliticsReplyThreadItem : IPoliticsReplyContent, IPoliticsMedia {
    override var content: String? = null
    override var type: Int = 0
    var richMediaList: List<RichMedia>? = null
    /** A department's reply in the question's detail: its id, its question (interactionId), relaId and who replied, which open its thread. */
    var id: String? = null
    var interactionId: String? = null
    var relaId: String? = null
    var nickName: String? = null

    override val replyImage: IPoliticsMedia get() = this
    override val mediaCount: Int get() = richMediaList?.size ?: 0
    override val albumUrls: List<RichMedia>? get() = richMediaList
}
