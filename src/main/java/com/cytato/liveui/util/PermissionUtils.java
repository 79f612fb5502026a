/*
 * Answers whether the app holds a runtime permission and logs each answer under TAG through the
 * live room manager's logger. Below API 23 every permission is reported as granted, because
 * permissions are then granted at install time. From API 23 on, the answer comes from
 * ContextCompat.checkSelfPermission. The camera and audio checks are fixed-permission forms of
 * checkPermission.
 */
package com.cytato.liveui.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.cytato.livecore.LiveRoomManager;

public class PermissionUtils {

    public static final String TAG = "PermissionUtils";

    /**
     * Returns true when CAMERA is granted, and always on releases below API 23. The log line
     * records the same value that is returned.
     */
    public static boolean checkCameraPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean result = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED;
            logTag(TAG, "checkPermission ---> Manifest.permission.CAMERA is = " + result);
            return result;
        } else {
            logTag(TAG, "checkPermission ---> Manifest.permission.CAMERA is = " + true);
            return true;
        }
    }

    /**
     * Same flow as the camera check, for RECORD_AUDIO.
     */
    public static boolean checkAudioPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean result = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED;
            logTag(TAG, "checkPermission ---> Manifest.permission.RECORD_AUDIO is = " + result);
            return result;
        } else {
            logTag(TAG, "checkPermission ---> Manifest.permission.RECORD_AUDIO is = " + true);
            return true;
        }
    }

    /**
     * 检测是否有某个权限
     *
     * @param context    Context
     * @param permission 权限
     * @return 是否拥有权限
     */
    public static boolean checkPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The permission string is passed through as given, so a name the system does not know
            // comes back as not granted.
            boolean result = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            logTag(TAG, "checkPermission ---> " + permission + " is = " + result);
            return result;
        } else {
            logTag(TAG, "checkPermission ---> " + permission + " is = " + true);
            return true;
        }
    }

    /**
     * All logging in this class goes through here to the logger returned by
     * LiveRoomManager.logger().
     */
    public static void logTag(String tag, String message) {
        LiveRoomManager.logger().logTag(tag, message);
    }
}
