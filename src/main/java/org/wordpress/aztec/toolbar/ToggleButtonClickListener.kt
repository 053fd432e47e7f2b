/*
 * Passes a view click on to the toolbar button plugin's toggle, with instrumentation enter and
 * exit calls around it.
 */
package org.wordpress.aztec.toolbar

import android.view.View

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation

import org.wordpress.aztec.plugins.IToolbarButton

internal class ToggleButtonClickListener(private val buttonPlugin: IToolbarButton) : View.OnClickListener {
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        buttonPlugin.toggle()
        NBSActionInstrumentation.onClickEventExit()
    }
}
