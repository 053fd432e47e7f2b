/*
 * Applies one bar's style, status bar or navigation bar, to a fragment and its host activity, on
 * KitKat and later. Each apply method first initializes the activity and then the fragment. It
 * sets the system UI light flags, using this config's light value for its own bar and the other
 * bar's stored light value for the other. It then stores the config for the fragment, puts the
 * activity's other bar back to its default and adds observers to both the fragment and the
 * activity.
 */
package com.zackratos.ultimatebarx.library.operator

import android.os.Build

import androidx.fragment.app.Fragment

import com.zackratos.ultimatebarx.library.bean.BarConfig
import com.zackratos.ultimatebarx.library.core.addObserver
import com.zackratos.ultimatebarx.library.core.defaultNavigationBar
import com.zackratos.ultimatebarx.library.core.defaultStatusBar
import com.zackratos.ultimatebarx.library.core.ultimateBarXInitialization
import com.zackratos.ultimatebarx.library.core.updateNavigationBar
import com.zackratos.ultimatebarx.library.core.updateStatusBar
import com.zackratos.ultimatebarx.library.extension.setSystemUiFlagWithLight

/**
 * Instances come only from newInstance, with a fresh BarConfig unless one is passed.
 */
class FragmentOperator private constructor(
    val fragment: Fragment,
    config: BarConfig
) : BaseOperator(config) {

    companion object {

        internal fun newInstance(
            fragment: Fragment,
            config: BarConfig = BarConfig.newInstance()
        ): FragmentOperator {
            return FragmentOperator(fragment, config)
        }

    }

    override fun applyStatusBar() {
        // Below KitKat the call returns and nothing changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        fragment.requireActivity().ultimateBarXInitialization()
        fragment.ultimateBarXInitialization()
        // The navigation bar's stored light value is passed so its flag stays as it was, while
        // only the status bar's flag follows config.light.
        val lastLight = manager.getNavigationBarConfig(fragment).light
        fragment.requireActivity().setSystemUiFlagWithLight(config.light, lastLight)
        fragment.updateStatusBar(config)
        fragment.requireActivity().defaultNavigationBar()
        fragment.addObserver()
        fragment.requireActivity().addObserver()
    }

    override fun applyNavigationBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        fragment.requireActivity().ultimateBarXInitialization()
        fragment.ultimateBarXInitialization()
        val lastLight = manager.getStatusBarConfig(fragment).light
        // The other way round: the status bar keeps its stored light value, and only the
        // navigation bar's flag changes.
        fragment.requireActivity().setSystemUiFlagWithLight(lastLight, config.light)
        fragment.updateNavigationBar(config)
        fragment.requireActivity().defaultStatusBar()
        fragment.addObserver()
        fragment.requireActivity().addObserver()
    }

}
