package com.fenralia.appcloud.project.gxapp.model.utils;

import java.security.MessageDigest;

public class MD5Util {

    /** The MD5 digest of the text in the given charset (the platform's when null), as lower-case hex. */
    public static String MD5Encode(String text, String charset) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] d = md.digest(charset == null ? text.getBytes() : text.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
