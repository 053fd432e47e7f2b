package com.fenralia.app.nav2.fragment

/** Something showing a component-26 header that marks its page; told when the page's components are replaced. */
interface ICMP26Holder {
    fun removeCMP26Flag()
}
