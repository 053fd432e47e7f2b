/*
 * Holds one timed question in an activity, with its display duration and target page.
 */
package com.gardavia.bean

data class Answer(
        val activity_id: String,
        val duration: Int, //问题持续时间
        val page_url: String, //跳转页面
        val question_id: String,
        val show_time: String,
        val socket_show_icon: String,
        val status: Int,
        val title: String
)
