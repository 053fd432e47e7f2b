package com.dralania.model

/** One entry of a question's reply thread: its text, whether it is the question itself (type 1) or a reply, and its pictures. */
interface IPoliticsReplyContent : IPoliticsDetail {
    val content: String?
    val type: Int
    val replyImage: IPoliticsMedia
}
