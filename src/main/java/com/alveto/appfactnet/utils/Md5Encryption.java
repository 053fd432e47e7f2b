package com.alveto.appfactnet.utils;

public class Md5Encryption {
    /** The 32 lowercase hex characters of the text's MD5 digest; null for null text. */
    public static String md5(String text) {
        return com.fenralia.app.user.utils.StringSort.MD5Convert(text);
    }
}
