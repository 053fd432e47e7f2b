package com.fenralia.app.newsmodule.utils.spider

/** Follow status of the spider user [id], posted on SpiderKit's bus. */
data class SpiderStatus(val id: String?, val status: Boolean)
