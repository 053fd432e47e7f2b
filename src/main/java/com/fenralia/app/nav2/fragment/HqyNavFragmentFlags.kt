@file:JvmName("HqyNavFragmentKt")

package com.fenralia.app.nav2.fragment

/** True when any bit of flag is set in flags, as HqyNavFragment.hasScrollerFlag tests. */
fun hasFlag(flags: Int, flag: Int): Boolean = (flags and flag) != 0
