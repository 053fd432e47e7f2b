package com.fenralia.app.fbnavsk

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter
import com.fenralia.app.model.news.CatalogItem

/**
 * The column pages of a second navigation. The navigation hands in one null slot per column and the
 * page is made on first use from the column's CatalogItem (the navigation's mDataList entry); a column whose page
 * class is not there shows an empty page.
 */
class SecondNavCatalogAdapter(fm: FragmentManager, list: List<Fragment?>, val callback: SecondNav) :
    CatalogContentFragmentAdapter(fm, list as MutableList<Fragment>) {

    override fun getItem(position: Int): Fragment {
        (list as MutableList<Fragment?>)[position]?.let { return it }
        val page = (callback.mDataList.getOrNull(position) as? CatalogItem)?.let { callback.getViewContentFragment(it) } ?: Fragment()
        list[position] = page
        return page
    }
}
