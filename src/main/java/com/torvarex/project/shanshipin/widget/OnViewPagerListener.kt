package com.torvarex.project.shanshipin.widget

/**
 * Told the pages of a PagesnapLayoutManager list: the first page laid out, a page scrolled away,
 * and the page that settled (isBottom when it is the last one).
 */
interface OnViewPagerListener {
    fun onInitComplete()

    fun onPageRelease(isNext: Boolean, position: Int)

    fun onPageSelected(position: Int, isBottom: Boolean)
}
