package com.talberio.common.internal

import com.zalsatia.photo.manager.bean.NetMediaMeta

/**
 * One upload task. state: 0 waiting, 1 started, 2 sending (current of total bytes), 3 failed,
 * 4 done (meta holds the server's file), 5 refused by the server, 6 canceled.
 */
data class Uploader(
    val id: String,
    val path: String,
    val name: String?,
    val title: String?,
    val keyWord: String?,
    val summary: String?,
    var meta: NetMediaMeta? = null,
    var state: Int = 0,
    var total: Long = 0,
    var current: Long = 0
)
