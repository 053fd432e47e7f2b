package com.utils

/**
 * Told what the user does with a search bar made by SearchViewUtils.
 */
interface OnSearchViewEventListener {
    /** The search box got the focus and the search overlay is shown. */
    fun onShowSearchRelativeView()

    /** The search overlay was closed. */
    fun onCloseSearchRelativeView()

    fun onTextChange(text: String)

    /** The keyboard's search key was pressed. */
    fun onSearch(searchText: String)

    /** The icon at the start of the bar was tapped. */
    fun onStartImageClick()

    /** The clear icon was tapped; the text is already cleared. */
    fun onCloseImageClick()
}
