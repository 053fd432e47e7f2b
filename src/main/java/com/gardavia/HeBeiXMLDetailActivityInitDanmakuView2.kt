/*
 * A danmaku parser whose parse returns a new, empty Danmakus, so nothing is preloaded.
 */
package com.gardavia

import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

class HeBeiXMLDetailActivityInitDanmakuView2 : BaseDanmakuParser() {

    override fun parse(): IDanmakus {
        return Danmakus()
    }
}
