package com.fenralia.app.reslib.enums;

/** The kinds of title bar control; the server names them by these constant names. */
public enum TopBarControlType {
    text, date, logo, searchBtn, searchBox, qrCode, voiceHelper, navigate, member, weather, integral, appfac;

    public final String value = name();
}
