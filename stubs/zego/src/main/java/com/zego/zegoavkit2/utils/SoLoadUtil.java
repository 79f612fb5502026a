package com.zego.zegoavkit2.utils;

import android.content.Context;

/** Stands in for Zego AVKit2's native library loader: loads the given .so through the system loader. */
public class SoLoadUtil {
    public static boolean loadSpecialLibrary(String libPath, Context context) {
        System.load(libPath);
        return true;
    }

    public static boolean loadSoFile(String soName, Context context) {
        String name = soName.replaceFirst("^lib", "").replaceFirst("\\.so$", "");
        System.loadLibrary(name);
        return true;
    }
}
