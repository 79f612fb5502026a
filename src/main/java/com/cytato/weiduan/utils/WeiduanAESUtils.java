package com.cytato.weiduan.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the player's report payload. The report key is not in the tree, so nothing is encrypted:
 * the payload is only Base64-encoded.
 */
public class WeiduanAESUtils {
    public static String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
