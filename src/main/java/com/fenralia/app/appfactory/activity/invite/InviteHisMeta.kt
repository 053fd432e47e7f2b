package com.fenralia.app.appfactory.activity.invite

/** One row of the invitation history: a date and how many people were invited that day (read with Gson). */
class InviteHisMeta {
    var dateTime: String? = null
    var invitNum: String? = null
}
