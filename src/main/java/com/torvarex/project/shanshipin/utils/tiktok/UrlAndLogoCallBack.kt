/*
 * Extends UrlCallBack with a second hook that receives a logo URL.
 */
package com.torvarex.project.shanshipin.utils.tiktok

interface UrlAndLogoCallBack:UrlCallBack {
    fun onFinalLogo(url:String)
}
