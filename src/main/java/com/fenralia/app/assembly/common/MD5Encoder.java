/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 upper-case hexadecimal characters.
 */
package com.fenralia.app.assembly.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Encoder {

    /** The MD5 digest of the text's UTF-8 bytes, as upper-case hex. */
    public static String encode(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // %02X writes each byte as exactly two digits, negative bytes as their unsigned value.
            for (byte b : d) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this line is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
