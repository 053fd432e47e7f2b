package com.torvarex.answer.entity

/** One answer in a question's answer list; replyType (1 text, 2 picture, 3 video) is set from firstMaterial. */
class AnswerListEntity(
    val id: Int = 0,
    val interactionId: Int = 0,
    val firstMaterial: String? = null,
    val firstMaterialUrl: String? = null,
    val nickname: String? = null,
    val avatar: String? = null,
    val textContent: String? = null,
    val praiseNumber_format: String? = null,
    val commentNumber_format: String? = null,
    val createTime_format: String? = null
) {
    var replyType: Int = 1
}
