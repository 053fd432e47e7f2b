// Stands in for UltimateBarX's store of each activity's / fragment's bar settings.
package com.zackratos.ultimatebarx.library

import com.zackratos.ultimatebarx.library.bean.BarConfig
import java.util.WeakHashMap

object UltimateBarXManager {
    private val statusBars = WeakHashMap<Any, BarConfig>()
    private val navigationBars = WeakHashMap<Any, BarConfig>()

    fun getStatusBarConfig(owner: Any): BarConfig = statusBars.getOrPut(owner) { BarConfig.newInstance() }

    fun getNavigationBarConfig(owner: Any): BarConfig = navigationBars.getOrPut(owner) { BarConfig.newInstance() }

    fun putStatusBarConfig(owner: Any, config: BarConfig) { statusBars[owner] = config }

    fun putNavigationBarConfig(owner: Any, config: BarConfig) { navigationBars[owner] = config }

    fun remove(owner: Any) {
        statusBars.remove(owner)
        navigationBars.remove(owner)
    }
}
