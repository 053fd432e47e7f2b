/*
 * Hashes UTF-8 text with MD5 into 32 lowercase hex characters.
 */
package com.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    /** The 32 lowercase hex characters of the UTF-8 text's MD5 digest. */
    public static String getMD5String(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            // b & 0xff turns the signed byte into 0..255, so each byte gives exactly two digits:
            // byte -1 becomes "ff".
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so this path is not expected.
            throw new IllegalStateException(e);
        }
    }
}
