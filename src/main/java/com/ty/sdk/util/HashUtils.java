/*
 * Hashes UTF-8 text with MD5 into 32 uppercase hex digits.
 */
package com.ty.sdk.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** MD5 of a text, 32 hex digits (the request sign). */
public class HashUtils {
    public static String hash(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as positive, and %032X pads with leading zeros, so a
            // digest starting with zero bytes still gives 32 digits.
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
