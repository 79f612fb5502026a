package com.zego.zegoavkit2.utils;

import android.content.Context;

/** Stands in for Zego AVKit2's log folder helper. */
public class ZegoLogUtil {
    public static String getLogPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/zegologs";
    }
}
