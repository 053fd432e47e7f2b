package com.torvarex.answer.entity

/** Answer of api/answer/answerDetail: data.meta is the asked answer followed by the next one(s). */
class AnswerDetailEntityResult(val state: Boolean = false, val data: Data = Data()) {
    class Data(val meta: ArrayList<AnswerDetailEntity>? = null)
}
