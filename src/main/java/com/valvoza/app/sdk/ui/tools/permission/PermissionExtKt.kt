package com.valvoza.app.sdk.ui.tools.permission

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.valvoza.app.sdk.ui.dialog.XEDialog

import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.blankj.utilcode.util.AppUtils

import io.reactivex.functions.Consumer

/**
 * Only the first matching branch of the when runs, so granted is tested before the rationale and success never runs
 * together with a dialog.
 */
fun Fragment.requestPermission(
    denyString: String = "当前没有权限执行此操作",
    permission: Array<String>,
    success: () -> Unit
) {
    RxPermissions(this)
        .requestEachCombined(*permission)
        .subscribe(Consumer<Permission> { permissionResult ->
            when {
                permissionResult.granted -> success.invoke()
                permissionResult.shouldShowRequestPermissionRationale -> {
                    XEDialog.showDialog(
                        content = denyString,
                    )
                }

                else -> {
                    // When neither granted nor the rationale is set, the message gains a second line and confirming
                    // calls AppUtils.launchAppDetailsSettings().
                    XEDialog.showDialog(
                        content = "$denyString\n点击确定跳转App设置中开启权限",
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
    RxPermissions(this)
        .requestEachCombined(*permission)
        .subscribe(Consumer<Permission> { permissionResult ->
            when {
                permissionResult.granted -> success.invoke()
                permissionResult.shouldShowRequestPermissionRationale -> {
                    XEDialog.showDialog(
                        content = denyString,
                    )
                }

                else -> {
                    XEDialog.showDialog(
                        content = "$denyString\n点击确定跳转App设置中开启权限",
                        onConfirm = {
                            // 打开 App 设置页
                            AppUtils.launchAppDetailsSettings()
                        }
                    )
                }
            }
        })
}
