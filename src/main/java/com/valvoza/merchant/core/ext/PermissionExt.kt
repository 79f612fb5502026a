/*
 * Gates actions behind Android runtime permissions. bigClassRequestPermission checks the
 * permissions with quickCheck and runs the success block at once if all are granted. Otherwise it
 * shows a dialog that cannot be dismissed by back press or outside touch, explaining which
 * permissions are needed. On confirm, requestPermission asks the system through RxPermissions and
 * runs the success block only on a full grant. The remaining functions are thin aliases over
 * quickCheck and requestPermission.
 */
package com.valvoza.merchant.core.ext

import android.Manifest
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.analytics.trackGlobalEvent
import com.tbruyelle.rxpermissions2.RxPermissions as PermissionRequester
import app.util.android.common.AppBuildInfo
import com.valvoza.app.sdk.ui.dialog.XEDialog

/**
 * 快速在 Fragment 上检测权限
 */
fun Fragment.bigClassRequestPermission(
    vararg permissions: String,
    success: FragmentActivity.() -> Unit
) {
    // Passes onSucWhenDeny = false, so refusing the dialog runs nothing and no analytics event is
    // tracked.
    requireActivity()?.bigClassRequestPermission(*permissions, onSucWhenDeny = false, success = success)
}

@Suppress("UNCHECKED_CAST")
fun FragmentActivity.bigClassRequestPermission(
    vararg permissions: String,
    onSucWhenDeny: Boolean = true,
    success: FragmentActivity.() -> Unit
) {
    // Tracked only when onSucWhenDeny is true, which is the default for direct activity calls.
    if (onSucWhenDeny) {
        trackGlobalEvent("enter_bigclass_live")
    }
    // The cast is needed because a vararg String parameter is typed Array<out String>.
    if ((permissions as Array<String>).quickCheck(this)) {
        success()
    } else {
        val nameMap = mapOf(
            Manifest.permission.CAMERA to "摄像头",
            Manifest.permission.RECORD_AUDIO to "麦克风",
            Manifest.permission.WRITE_EXTERNAL_STORAGE to "存储"
        )
        // Only permissions present in nameMap add a name, each followed by the separator;
        // removeSuffix then drops the trailing one.
        val builder = StringBuilder()
        permissions.forEach {
            nameMap[it]?.let { name ->
                builder.append("$name、")
            }
        }

        XEDialog.showDialog(
            title = "权限使用说明",
            content = "为保证课程的正常开播，请允许使用手机的${builder.removeSuffix("、")}权限",
            dismissOnBackPressed = false,
            dismissOnTouchOutside = false,
            cancelString = "拒绝",
            confirmString = "允许",
            onCancel = {
                // 拒绝时是否仍然继续执行
                if (onSucWhenDeny) {
                    // With onSucWhenDeny true, success runs even though nothing was granted, so
                    // the callee must handle missing permissions.
                    success()
                }
            },
            onConfirm = {
                requestPermission(
                    permission = permissions as Array<String>
                ) {
                    success()
                }
            }
        )
    }
}


fun Array<String>.quickCheck(context: Context): Boolean {
    // An empty array counts as fully granted.
    if (isEmpty()) return true
    forEach {
        // Stops at the first permission reported as PERMISSION_DENIED.
        if (ContextCompat.checkSelfPermission(context, it) == -1) {
            return false
        }
    }

    return true
}

fun Fragment.requestPermission(
    denyString: String = "当前没有权限执行此操作",
    permission: Array<String>,
    success: () -> Unit
) {
    // requestEachCombined emits a single combined result, which is granted only if every requested
    // permission was granted.
    PermissionRequester(this).requestEachCombined(*permission).subscribe {
        if (it.granted) {
            success()
        } else if (it.shouldShowRequestPermissionRationale) {
            // 有权限没有开启的情况
            showDialog(content = denyString)
        } else {
            // 已被永久拒绝，引导到应用设置页
            showDialog(
                content = "$denyString\n点击确定跳转App设置中开启权限"
            ) {
                // Settings open only when the user confirms the dialog.
                AppBuildInfo.openAppSettings()
            }
        }
    }
}

fun FragmentActivity.requestPermission(
    denyString: String = "当前没有权限执行此操作",
    permission: Array<String>,
    success: () -> Unit
) {
    PermissionRequester(this).requestEachCombined(*permission).subscribe {
        if (it.granted) {
            success()
        } else if (it.shouldShowRequestPermissionRationale) {
            // 有权限没有开启的情况
            this.showDialog(content = denyString)
        } else {
            // 已被永久拒绝，引导到应用设置页
            this.showDialog(
                content = "$denyString\n点击确定跳转App设置中开启权限"
            ) {
                AppBuildInfo.openAppSettings()
            }
        }
    }
}

/**
 * The JvmName prevents a JVM signature clash with the extension below, since both compile to
 * hasPermissions(String[], Context).
 */
@JvmName("hasPermissionsOf")
fun hasPermissions(permissions: Array<String>, context: Context) = permissions.quickCheck(context)

fun Array<String>.hasPermissions(context: Context) = quickCheck(context)

/**
 * Both aliases use the default denial text.
 */
fun FragmentActivity.askPermissions(permissions: Array<String>, success: () -> Unit) =
    requestPermission(permission = permissions, success = success)

fun FragmentActivity.requestPermissions(permissions: Array<String>, success: () -> Unit) =
    requestPermission(permission = permissions, success = success)
