// Stands in for the TRec SDK's MD5 helper: lower-case hex MD5 of the UTF-8 text.
package com.tencent.trec.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class Md5 {
    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
