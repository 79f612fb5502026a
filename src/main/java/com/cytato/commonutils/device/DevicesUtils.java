/*
 * Reads device facts (brand, model, OS release, Android ID and the app's version name) and checks
 * whether the camera and microphone can be opened right now. Each check opens the hardware
 * briefly, releases it, and turns any RuntimeException into false.
 */
package com.cytato.commonutils.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class DevicesUtils {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceId(Context context) {
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null context or a missing ID gives an empty string rather than null.
        return id == null ? "" : id;
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info can't be found, the method returns an empty string instead of
            // throwing.
            return "";
        }
    }

    /** Whether the camera can be opened now. */
    public static boolean isCameraCanUse() {
        try {
            // Camera.open returns null when there is no back-facing camera and throws when the
            // camera is busy; both cases end in false.
            android.hardware.Camera camera = android.hardware.Camera.open();
            if (camera == null) {
                return false;
            }
            camera.release();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Whether the microphone can be recorded from now. */
    public static boolean isMicCanUse() {
        try {
            // Asks for 44100 Hz mono 16-bit PCM with a 4096-byte buffer. A mic that can't be used
            // may leave the recorder uninitialized instead of throwing, which is why the state is
            // checked.
            android.media.AudioRecord record = new android.media.AudioRecord(android.media.MediaRecorder.AudioSource.MIC, 44100,
                    android.media.AudioFormat.CHANNEL_IN_MONO, android.media.AudioFormat.ENCODING_PCM_16BIT, 4096);
            boolean ok = record.getState() == android.media.AudioRecord.STATE_INITIALIZED;
            record.release();
            return ok;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Half-width characters to full-width, so mixed text lines up. */
    public static String toDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The space sits outside the shifted range, so it maps separately to the ideographic
            // space U+3000.
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                // Adding 65248 moves codes 33 to 126 into the full-width block: 'A' (65) becomes
                // 65313, the full-width A.
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }
}
