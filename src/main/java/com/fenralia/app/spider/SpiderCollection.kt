package com.fenralia.app.spider

/** Whether the user follows each self-media account, by account id (1 followed, 0 not), as last heard from the server. */
object SpiderCollection {
    val statusMap = HashMap<String, Int>()
}
