package com.torvarex.project.shanshipin.listadpter

import android.view.View
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.lanmelor.details.been.menufragmentlist.IMenuItemList

/**
 * A video row of an author's page, in the ShanShiPin video style.
 */
class ShanShiPinAuthorItemHolder(view: View, playerListener: PlayClickListener? = null) : ShanShiPinVideoStyle(view, playerListener) {
    fun setData(item: IMenuItemList) {
        setBaseNewsItemData(item, false, false)
    }
}
