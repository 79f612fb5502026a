package com.garrora.mediasdk;

import android.os.Build;

/** Stands in for the TAL media SDK's device description. */
public class BuildInfo {
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getBuildRelease() {
        return Build.VERSION.RELEASE;
    }
}
