/*
 * Holds one appointment entry as Gson maps it from the list response's data.meta array. toDetail
 * reads type, where 15 means live, and content_id to choose and open a screen.
 */
package com.fenralia.app.appfactory.activity.myappointment

data class ListData(
        var id: Int,
        val app_id: Int,
        val title: String,
        val name: String,
        val content_id: Long,
        val playbill_id: Int,
        val user_id: Int,
        val push_id: Int,
        val type: Int,
        val start_time: Long,
        val end_time: Long,
        val start_time_format: String,
        val end_time_format: String,
        var isAppointment: Boolean = true,
        val poster: String,
        val AppCustomParams:String
)
