package com.lanvotec.sdk.utils;

import java.security.MessageDigest;

public class DesUtils {

    /**
     * MD5 of the UTF-8 bytes, as 32 lowercase hex digits.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // Masking with 0xff stops negative bytes from sign-extending, so each byte gives
            // exactly two digits.
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            // A null text throws NullPointerException inside the try, and that is wrapped here
            // too.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Not available in this build: it always throws, so the caller keeps the value as given.
     */
    public static String decryption(String data, String key) throws Exception {
        throw new UnsupportedOperationException("decryption is not available");
    }
}
