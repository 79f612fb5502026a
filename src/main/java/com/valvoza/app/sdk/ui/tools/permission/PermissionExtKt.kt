package com.valvoza.app.sdk.ui.tools.permission

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.valvoza.app.sdk.ui.dialog.XEDialog

import i.g0.a.b
import i.g0.a.c
import com.blankj.utilcode.util.AppUtils

import io.reactivex.functions.Consumer

/**
 * Only the first matching branch of the when runs, so b is tested before c and success never runs
 * together with a dialog.
 */
fun Fragment.requestPermission(
    denyString: String = "当前没有权限执行此操作",
    permission: Array<String>,
    success: () -> Unit
) {
    c(this)
        .s(*permission)
        .subscribe(Consumer<b> { permissionResult ->
            when {
                permissionResult.b -> success.invoke()
                permissionResult.c -> {
                    XEDialog.showDialog(
                        message = denyString,
                    )
                }

                else -> {
                    // When neither b nor c is set, the message gains a second line and confirming
                    // calls AppUtils.launchAppDetailsSettings().
                    XEDialog.showDialog(
                        message = "$denyString\n点击确定跳转App设置中开启权限",
                        onConfirm = {
                            // 打开 App 设置页
                            AppUtils.launchAppDetailsSettings()
                        }
                    )
                }
            }
        })

}

/**
 * Same flow as the Fragment overload; keep both in step so the two entry points behave alike.
 */
fun FragmentActivity.requestPermission(
    denyString: String = "当前没有权限执行此操作",
    permission: Array<String>,
    success: () -> Unit
) {
    c(this)
        .s(*permission)
        .subscribe(Consumer<b> { permissionResult ->
            when {
                permissionResult.b -> success.invoke()
                permissionResult.c -> {
                    XEDialog.showDialog(
                        message = denyString,
                    )
                }

                else -> {
                    XEDialog.showDialog(
                        message = "$denyString\n点击确定跳转App设置中开启权限",
                        onConfirm = {
                            // 打开 App 设置页
                            AppUtils.launchAppDetailsSettings()
                        }
                    )
                }
            }
        })
}
