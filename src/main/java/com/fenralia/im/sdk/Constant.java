package com.fenralia.im.sdk;

/** Values the instant-messaging login uses. */
public class Constant {
    /** The user signature the app server issued for IM login. */
    public static String ImSign;
}
