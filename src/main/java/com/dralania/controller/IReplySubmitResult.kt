package com.dralania.controller

/** Told whether a reply was published. */
interface IReplySubmitResult {
    fun replySubmitResult(state: Boolean)
}
