package com.fenralia.app.newsmodule.fragment.newslist

import com.fenralia.app.fbnavsk.SecondNav

/**
 * The second-level navigation (tabs over the catalogs' content) placed inside NavigateActivity.
 * It is SecondNav, which reads the same arguments: the catalogs, "navigate", and
 * Intent.ACTION_INSERT marking it as opened from NavigateActivity.
 */
open class NestedNav : SecondNav()
