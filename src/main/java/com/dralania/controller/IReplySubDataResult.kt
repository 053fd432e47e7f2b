package com.dralania.controller

import com.dralania.model.reply.ReplySubDataResult

/** Told the outcome of loading a reply's thread (data null when the request failed). */
interface IReplySubDataResult {
    fun getReplySubDataResult(state: Boolean, data: ReplySubDataResult?)
}
