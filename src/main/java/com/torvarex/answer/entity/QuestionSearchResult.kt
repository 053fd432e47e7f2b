package com.torvarex.answer.entity

/** Answer of api/answer/searchQuestion: data.meta is one page of matching questions. */
class QuestionSearchResult(val state: Boolean = false, val data: Data? = null) {
    class Data(val meta: List<QuestionDetailEntity.Detail>? = null)
}
