package com.fenralia.app.reslib.enums;

/** What a title bar control does when tapped; the server names them by these constant names. */
public enum TopBarControlClickType {
    home, refresh, top, third_link, turn_link, spider_creation
}
