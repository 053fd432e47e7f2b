/*
 * Holds one page entry; content, imagepath, publishdate, type and videopath are var so they can be
 * reassigned after construction, and only userPic may be null.
 */
package com.gardavia.bean

data class PageList(
        val addtime: String,
        val adduser: String,
        val aid: Long,
        var content: String,
        val id: Long,
        var imagepath: String,
        val orderflag: String,
        var publishdate: String,
        val status: Int,
        val style: String,
        val topflag: String,
        var type: Int,
        var videopath: String,
        val wechaturl: String,
        val userPic:String?,
        val userNick:String
)
