package com.torvarex.answer.entity

/** Answer of api/answer/answerList: data.meta is one page of answers. */
class AnswerListEntityResult(val state: Boolean = false, val data: Data? = null) {
    class Data(val meta: List<AnswerListEntity>? = null)
}
