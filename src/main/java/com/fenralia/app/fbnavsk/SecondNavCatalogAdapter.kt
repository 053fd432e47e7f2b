package com.fenralia.app.fbnavsk

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter
import com.fenralia.app.nav2.interfaces.ISecondFragment

/** The column pages of a second navigation; the navigation is kept so pages can ask it to swap them. */
class SecondNavCatalogAdapter(fm: FragmentManager, list: List<Fragment?>, val callback: ISecondFragment) :
    CatalogContentFragmentAdapter(fm, list as MutableList<Fragment>)
