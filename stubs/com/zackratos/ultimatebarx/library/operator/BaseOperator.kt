// Stands in for UltimateBarX's operator base: applies one set of bar settings to its owner.
package com.zackratos.ultimatebarx.library.operator

import com.zackratos.ultimatebarx.library.UltimateBarXManager
import com.zackratos.ultimatebarx.library.bean.BarConfig

abstract class BaseOperator(protected val config: BarConfig) {
    protected val manager = UltimateBarXManager

    abstract fun applyStatusBar()

    abstract fun applyNavigationBar()
}
