package com.torvarex.answer.entity

/** One answer shown in full; relaId is its author's user id. */
class AnswerDetailEntity(
    val id: Int = 0,
    val relaId: Int = 0,
    val nickname: String? = null,
    val avatar: String? = null,
    val content: String? = null,
    val praiseNumber_format: String? = null,
    val commentNumber_format: String? = null,
    val createTime_format: String? = null
)
