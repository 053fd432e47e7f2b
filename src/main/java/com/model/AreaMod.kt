package com.model

/**
 * Identifies one regional content channel together with the key used to request it.
 */
class AreaMod(//内容频道栏目id
    val id: String, val area: String, //模块名称（地区）
    val appKey: String
) {//应用的密钥
}
