/*
 * Callback contract: take a comment's fields, report one by id, supply the article's user id.
 */
package com.fenralia.app.dialog

interface CommentPopupListener {
    fun accept(id: String, content: String, uid: String, name: String)

    fun articleUserId(): String

    fun report(id: String)

}
