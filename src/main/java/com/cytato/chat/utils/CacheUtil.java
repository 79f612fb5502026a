/*
 * Gives the path of a "luban" folder inside the app's cache dir, creating the folder first if it
 * is absent.
 */
package com.cytato.chat.utils;

import android.content.Context;

import java.io.File;

/** The chat's cache folders. */
public class CacheUtil {
    public static String getLuBanCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "luban");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
