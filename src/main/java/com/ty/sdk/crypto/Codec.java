package com.ty.sdk.crypto;

import java.nio.charset.StandardCharsets;

/** Text to request-body bytes (UTF-8). */
public class Codec {
    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
