package com.fenralia.app.newsmodule.fragment.navlive

/** One day of a live channel's program week ("week" of the live navigate list): its date and the label shown. */
class NavDateItem {
    var date: String? = null
    var text: String? = null
}
