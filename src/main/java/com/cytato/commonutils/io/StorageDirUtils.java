package com.cytato.commonutils.io;

import android.content.Context;

import java.io.File;

public class StorageDirUtils {

    /** The app's external files dir, or its internal files dir where there is no external storage. */
    public static String getAppFileDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
