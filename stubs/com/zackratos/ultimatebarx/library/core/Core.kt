// Stands in for UltimateBarX's core: draws the content under transparent bars and keeps each owner's bar settings.
package com.zackratos.ultimatebarx.library.core

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zackratos.ultimatebarx.library.UltimateBarXManager
import com.zackratos.ultimatebarx.library.bean.BarConfig

/** Lets the window draw under both bars, once. */
fun FragmentActivity.ultimateBarXInitialization() {
    val decor = window.decorView
    decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
}

fun Fragment.ultimateBarXInitialization() = requireActivity().ultimateBarXInitialization()

fun Fragment.updateStatusBar(config: BarConfig) {
    UltimateBarXManager.putStatusBarConfig(this, config)
    requireActivity().window.statusBarColor = config.color
}

fun Fragment.updateNavigationBar(config: BarConfig) {
    UltimateBarXManager.putNavigationBarConfig(this, config)
    requireActivity().window.navigationBarColor = config.color
}

/** The activity's own status bar settings, or the defaults. */
fun FragmentActivity.defaultStatusBar() {
    window.statusBarColor = UltimateBarXManager.getStatusBarConfig(this).color
}

fun FragmentActivity.defaultNavigationBar() {
    window.navigationBarColor = UltimateBarXManager.getNavigationBarConfig(this).color
}

/** Forgets the owner's settings when it is destroyed. */
fun LifecycleOwner.addObserver() {
    val owner = this
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                UltimateBarXManager.remove(owner)
                source.lifecycle.removeObserver(this)
            }
        }
    })
}
