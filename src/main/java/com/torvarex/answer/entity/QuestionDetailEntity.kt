package com.torvarex.answer.entity

/** Answer of api/answer/questionDetail: result.data is the question. */
class QuestionDetailEntity(val result: Result? = null) {
    class Result(val data: Detail? = null)

    class Detail(
        val id: Int = 0,
        val userId: Int = 0,
        val isConcern: Boolean = false,
        val title: String? = null,
        val textContent: String? = null,
        val concernNumber_format: String? = null,
        val hitCount_format: String? = null,
        val replayNumber_format: String? = null
    )
}
