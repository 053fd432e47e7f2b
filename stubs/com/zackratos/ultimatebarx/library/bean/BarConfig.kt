// Stands in for UltimateBarX's bar settings (status or navigation bar): its colour and whether its icons are dark.
package com.zackratos.ultimatebarx.library.bean

import android.graphics.Color

class BarConfig private constructor() {
    var color: Int = Color.TRANSPARENT
    var light: Boolean = false

    companion object {
        fun newInstance() = BarConfig()
    }
}
