package com.fenralia.app.nav2.toolbar

import android.view.View
import com.fenralia.app.reslib.model.TopBarItem

/** A points item of the top bar: its view (a LinearLayout whose child 1 shows the points) and its bar entry. */
class IntegralMod(val view: View, val bar: TopBarItem)
