/*
 * Carries a comment's author name, optional text and optional avatar.
 */
package com.fenralia.app.newsmodule.activity.microlive.x

data class IMCommentData(val name: String,val content:String?,val avatar: String? = "")
