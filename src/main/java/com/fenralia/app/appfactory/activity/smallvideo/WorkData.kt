package com.fenralia.app.appfactory.activity.smallvideo

import com.google.gson.annotations.SerializedName

/** One page of the user's small-video works, as the server answers it (read with Gson). */
class WorkData {
    @SerializedName("state")
    var isState: Boolean = false
    var data: Data = Data()

    class Data {
        var paging: Paging = Paging()
        var meta: List<MyVideoWorkData> = ArrayList()
    }

    class Paging {
        var page: Int = 0
        var lastPage: Int = 0
    }
}
