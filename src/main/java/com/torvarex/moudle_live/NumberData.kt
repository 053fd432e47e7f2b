package com.torvarex.moudle_live

import java.io.Serializable

/**
 * A sub-media account a live can be published under.
 */
data class NumberData(
    val userId: String?,
    val userName: String?,
    val userNickName: String?,
    val userImage: String?
) : Serializable
