package com.torvarex.project.shanshipin.utils.tiktok

/**
 * Receives the address a video finally plays from, once its source, CDN or referer rules are
 * applied ("" when there is none).
 */
interface UrlCallBack {
    fun onFinalUrl(url: String?)
}
