/*
 * Checks the device against a server-side machine check and, when it fails, lets the user decide
 * through a dialog whether to continue. checkDevice collects the OS version, hardware, total
 * memory and storage size and sends them through BigclassApi.checkMachine2 while a global loading
 * indicator is shown. It then reports a Boolean result and an optional help link to the caller.
 * The suspend dialog helper turns button clicks into that Boolean, and a per-user preference flag
 * skips the dialog entirely.
 */
package com.valvoza.app.ui.common.check

import android.app.ActivityManager
import android.content.Context
import android.text.format.Formatter
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.app.sdk.ui.dialog.CommonDialog
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.sdk.core.service.net.BUserIdProvider
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object CheckDeviceManager {

    /**
     * 默认帮助链接
     */
    const val HELP_URL =
        "https://helpcenter.example/#/problem/detail?document_id=doc_61162a62daf1c_yydzR"

    /**
     * 检测设备性能，必要时弹出设备检测弹窗
     * @param context 上下文，需要是 FragmentActivity
     * @param callBack 回调，第一个参数为检测结果，第二个参数为帮助链接
     */
    fun checkDevice(context: FragmentActivity, callBack: (Boolean, String?) -> Unit) {
        // The work runs in the activity's lifecycleScope, so it is tied to that activity's
        // lifecycle.
        context.lifecycleScope.launch {
            val result = runCatching {
                // 显示全局loading
                showLoading(ActivityUtils.getTopActivity())
                // The raw total size is divided by 1024 before being sent as a string.
                val size = DeviceInfoUtils.getTotalSize() / 1024
                BigclassApi.checkMachine2(
                    DeviceInfoUtils.getSystemVersionName(),
                    DeviceInfoUtils.getHardWare(),
                    getTotalMemory(context),
                    size.toString(),
                    DeviceInfoUtils.getModel(),
                )
            }
            // If loading, device info or the request throws, the loading indicator is hidden and
            // true is reported without a help link, so an error never blocks the caller.
            result.onFailure {
                hideLoading(ActivityUtils.getTopActivity())
                callBack.invoke(true, null)
            }.onSuccess { machineCheckBean ->
                hideLoading(ActivityUtils.getTopActivity())
                // A null response is also treated as passing.
                if (machineCheckBean != null) {
                    // A missing or true passed value yields true without showing the dialog.
                    if (machineCheckBean.passed != false) {
                        callBack.invoke(true, null)
                    } else {
                        // needNetworkCheck defaults to true when absent and only sets whether the
                        // dialog shows its tip. The dialog choice becomes the result, and the help
                        // link falls back to HELP_URL.
                        val needCheck = machineCheckBean.needNetworkCheck ?: true
                        val isCheck = isCheckDeviceNetWork(needCheck)
                        callBack.invoke(isCheck, machineCheckBean.helpUrl ?: HELP_URL)
                    }
                } else {
                    callBack.invoke(true, null)
                }
            }
        }
    }

    /**
     * Suspends until a button is clicked: left resumes true and right resumes false. The dialog
     * cannot be cancelled or dismissed from outside, so only the buttons end it.
     */
    private suspend fun isCheckDeviceNetWork(needShow: Boolean): Boolean = suspendCancellableCoroutine { continuation ->
        // 已标记过时不再弹窗，直接返回 true
        if (SPUtils.getInstance("bigclass_tip").getBoolean(BUserIdProvider.getUserId() + "low_device_new_show", false)) {
            continuation.resume(true)
            return@suspendCancellableCoroutine
        }
        runCatching {
            CommonDialog.showDeviceCheckDialog(
                cancelable = false,
                cancelOnTouchOutside = false,
                showTip = needShow,
                onLeftClicked = {
                    continuation.resume(true)
                },
                onRightClicked = {
                    continuation.resume(false)
                },
            )
        }.onFailure {
            // If the dialog cannot be shown, this resumes true so the caller does not stay
            // suspended.
            continuation.resume(true)
        }
    }

    /**
     * 获取设备的总内存
     * @param context 上下文对象，用于获取ActivityManager
     * @return 总内存数值四舍五入后的字符串，获取失败时返回空字符串
     */
    private fun getTotalMemory(context: Context): String {
        // Formats totalMem as a readable size, keeps only digits and dots, then rounds half-up to
        // a whole number. For example, "5.73 GB" becomes "5.73" and then "6.0". The unit chosen by
        // Formatter is dropped, and any failure returns "".
        return runCatching {
            val activityManager = ContextCompat.getSystemService(context, ActivityManager::class.java)

            // 创建一个新的ActivityManager.MemoryInfo对象，用于存储内存信息
            val outInfo: ActivityManager.MemoryInfo = ActivityManager.MemoryInfo()

            // 从ActivityManager中获取内存信息
            activityManager!!.getMemoryInfo(outInfo)

            // 将内存大小格式化后只保留数字和小数点
            val outInfoString = Formatter.formatFileSize(context, outInfo.totalMem)
                .filter { it.isDigit() || it == '.' }.trim()
            // 四舍五入
            BigDecimal(outInfoString).setScale(0, RoundingMode.HALF_UP).toDouble().toString()
        }.getOrDefault("")
    }
}
