/*
 * Hashes text with MD5 and returns the 16 digest bytes as 32 lowercase hex characters.
 */
package com.ixtanex.pickcolor.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * 返回文本的 MD5，32 位小写十六进制；空文本返回空串。
     */
    public static String encrypt(String text) {
        // Empty text skips hashing and returns an empty string; a null text throws here.
        if (text.isEmpty()) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255, so byte -1 prints as ff and
                // 5 as 05.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
