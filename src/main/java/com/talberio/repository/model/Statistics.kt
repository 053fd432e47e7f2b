package com.talberio.repository.model

/** Reads, comments and likes over a span of days (of the account's content, or of one article). */
class Statistics(val hitCount: Int = 0, val commentCount: Int = 0, val praiseCount: Int = 0)
