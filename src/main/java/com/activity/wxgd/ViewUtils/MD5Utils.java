package com.activity.wxgd.ViewUtils;

import java.security.MessageDigest;

/**
 * MD5(32位小写十六进制)
 */
public class MD5Utils {

    public static String MD5Encoder(String text, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0–255 makes each byte exactly two hex digits, so -1 prints as "ff".
                // The 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // An unknown charset becomes an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    public static String encrypt(String text) {
        return MD5Encoder(text, "utf-8");
    }
}
