package com.torvarex.answer.entity

/** A question or answer as the block / report sheet acts on it: its id and its author's user id. */
class AnswerEntity {
    var id: Int = 0
    var userId: Int = 0
}
