package com.fenralia.app.appfactory.fragment.home

/**
 * A liked-content entry. It has a required id and type, and every other field is nullable.
 */
data class LikeInfo203(
    val id: Long,
    //内容
    val content: String?,
    //封面
    val logo:String?,
    //类型
    val type:Int,
    //作者昵称
    val authorNickName:String?,
    //作者id
    val authorId:String?
)
