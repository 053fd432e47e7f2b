/*
 * Holds the string tags for SDK lifecycle events: SDK init, app enter and exit, foreground and
 * background, screen views and exits, login and logout. Each value is its constant's suffix in
 * lowercase, e.g. TYPE_APP_LOGIN is "app_login".
 */
package com.ty.sdk.bean;

public class EventType {
    public static final String TYPE_SDK_INIT = "sdk_init";
    public static final String TYPE_APP_LOGOUT = "app_logout";
    public static final String TYPE_APP_ENTER = "app_enter";
    public static final String TYPE_APP_EXIT = "app_exit";
    public static final String TYPE_APP_FRONT = "app_front";
    public static final String TYPE_APP_BACK = "app_back";
    public static final String TYPE_APP_SCREEN_OUT = "app_screen_out";
    public static final String TYPE_APP_VIEW_SCREEN = "app_view_screen";
    public static final String TYPE_APP_LOGIN = "app_login";
}
