/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits; MD52StringBuilder
 * wraps the same text in a StringBuilder.
 */
package com.cytato.commonutils.encryption;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    public static String MD5(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, so byte -1 prints as
                // "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Either checked exception produces an empty string.
            return "";
        }
    }

    public static StringBuilder MD52StringBuilder(String source) {
        return new StringBuilder(MD5(source));
    }
}
