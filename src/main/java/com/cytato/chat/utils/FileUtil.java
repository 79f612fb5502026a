/*
 * Deletes files and reads picture sizes without decoding the pixels.
 */
package com.cytato.chat.utils;

import android.graphics.BitmapFactory;

import java.io.File;

/** File helpers of the chat's picture sending. */
public class FileUtil {

    public static boolean delFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    public static int getImageWidth(String path) {
        return bounds(path).outWidth;
    }

    public static int getImageHeight(String path) {
        return bounds(path).outHeight;
    }

    /**
     * inJustDecodeBounds makes decodeFile fill only outWidth and outHeight; when a file can't be
     * decoded, both stay at -1.
     */
    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }
}
