package com.torvarex.answer.utils

/** An answer page asks its screen for the previous / next answer, and to show the question title in the bar. */
interface OnPagerListener {
    fun onLastPage()
    fun onNextPage()
    fun showTitle(show: Boolean)
}
