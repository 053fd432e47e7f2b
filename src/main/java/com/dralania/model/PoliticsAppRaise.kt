package com.dralania.model

/** The rating row of a question: its id and the score given (0: not rated yet). */
class PoliticsAppRaise(var id: String = "", var score: Int = 0) : IPoliticsDetail
