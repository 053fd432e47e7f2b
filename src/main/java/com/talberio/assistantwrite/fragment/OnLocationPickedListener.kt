package com.talberio.assistantwrite.fragment

import com.baidu.mapapi.search.core.PoiInfo

/** The host of the place pickers: told the place the user chose. */
interface OnLocationPickedListener {
    fun onPicked(poiInfo: PoiInfo)
}
