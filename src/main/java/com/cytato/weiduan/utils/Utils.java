/*
 * Reads the total and available bytes of the data partition or of external storage through StatFs,
 * and gives {0, 0} when StatFs rejects the path.
 */
package com.cytato.weiduan.utils;

import android.os.Environment;
import android.os.StatFs;

/** Storage figures for the player's device report: {total, available} bytes. */
public class Utils {

    public static long[] getRomMemroy() {
        return stat(Environment.getDataDirectory().getPath());
    }

    public static long[] getSDCardMemory() {
        return stat(Environment.getExternalStorageDirectory().getPath());
    }

    private static long[] stat(String path) {
        try {
            StatFs fs = new StatFs(path);
            return new long[]{fs.getTotalBytes(), fs.getAvailableBytes()};
        } catch (IllegalArgumentException e) {
            return new long[]{0, 0};
        }
    }
}
