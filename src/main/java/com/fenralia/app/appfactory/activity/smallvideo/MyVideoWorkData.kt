package com.fenralia.app.appfactory.activity.smallvideo

/**
 * One of the user's small-video works. status: 1 under review, 2 published, 4 approved and
 * waiting to be published, 5 rejected.
 */
class MyVideoWorkData {
    var id: Long = 0
    var title: String? = null
    var logo: String? = null
    var author: String? = null
    var duration: String? = null
    var location: String? = null
    var tipImage: String? = null
    var catalogName: String = ""
    var favorCount_format: Int = 0
    var tipVideoAdress: String? = null
    var status: Int = 0
}
