package com.fenralia.app.nav2.interfaces

import androidx.fragment.app.Fragment
import com.fenralia.app.model.news.CatalogItem

/** A second-level navigation that holds column pages and can swap one for another. */
interface ISecondFragment {
    /** Shows catalogItem in place of oldFragment's page; sameId means only its title changed. */
    fun updateChildItemFragment(catalogItem: CatalogItem, oldFragment: Fragment, sameId: Boolean)
}
