/*
 * Hashes a string's bytes in the platform default charset with MD5 and returns the 16-byte digest
 * as 32 lowercase hex characters. If anything throws, including a NullPointerException on null
 * input, it prints the trace and returns null.
 */
package com.solmelio.newslist.util;

import java.security.MessageDigest;

public class MD5Utils {
    public static String getMD5(String value) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(value.getBytes());
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // High nibble first, then low nibble; the 0xf mask drops the sign extension, so
                // byte 0xAB (-85) gives 'a' then 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
