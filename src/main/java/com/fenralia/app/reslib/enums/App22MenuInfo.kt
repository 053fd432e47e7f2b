package com.fenralia.app.reslib.enums

import com.fenralia.app.reslib.model.TopBarItem

/** A home screen with side menus, opened by the title bar's navigate or member controls. */
interface App22MenuInfo {
    var containLeftNavigate: TopBarItem?
    var containRightNavigate: TopBarItem?
    var containLeftMember: TopBarItem?
    var containRightMember: TopBarItem?
}
