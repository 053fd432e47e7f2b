package com.fenralia.app.appfactory.activity.myappointment

import com.google.gson.annotations.SerializedName

/** A page of the user's appointments: {state, data: {meta: [ListData]}, paging: {page, lastPage}} (read with Gson). */
class AppointmentData {
    @SerializedName("state")
    var isState: Boolean = false
    var data: Data? = null
    var paging: Paging = Paging()

    class Data {
        var meta: MutableList<ListData>? = null
    }

    class Paging {
        var page: Int = 0
        var lastPage: Int = 0
    }
}
