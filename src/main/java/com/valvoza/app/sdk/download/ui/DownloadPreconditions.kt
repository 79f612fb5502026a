/*
 * Decides whether a download may start by running four gates in a fixed order: network
 * availability, an optional caller hook, a server-side permission check, then a mobile-data
 * confirmation. Each gate either passes control on or makes check return false at once, so later
 * gates only run when every earlier one passed. Toasts and the dialog run on the main dispatcher,
 * while check itself may be called from any coroutine context. Permission failures go to the
 * inherited profit handling first, then to code-specific toasts.
 */
package com.valvoza.app.sdk.download.ui

import com.valvoza.app.sdk.core.service.consumer.goods.GoodsApi
import com.valvoza.app.sdk.download.R
import com.valvoza.app.sdk.goods.profit.ProfitErrorHandler
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.base.tools.network.NetworkUtils.isNetworkAvailable
import com.blankj.utilcode.util.NetworkUtils.isMobileData as isOnMobileNetwork
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import ui.getString
import app.core.size.formatBytes
import app.ext2.toastText
import github.library.parser.ExceptionParseMgr
import github.library.utils.Error
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 下载前置检查：
 * 网络校验 -> 下载拦截 -> 下载权限校验 -> 移动网络提示
 */
class DownloadPreconditions(
    showPurchaseDialogWhenNoProfit: Boolean = true,
    onPurchaseCourse: (() -> Unit)? = null,
    var onInterceptDownload: (() -> Boolean)? = null
) : ProfitErrorHandler(showPurchaseDialogWhenNoProfit, onPurchaseCourse) {

    private val goodsApi by lazy { GoodsApi() }

    /**
     * @return true: 允许继续下载；false: 中断下载流程
     */
    suspend fun check(
        appId: String,
        resourceId: String,
        resourceType: Int,
        downloadSize: Long = 0,
        promptOnMobileData: Boolean = true
    ): Boolean {
        if (!isNetworkAvailable()) {
            withContext(Dispatchers.Main) {
                toastNetworkError()
            }
            return false
        }

        // A hook returning true stops the flow without any toast here; a null hook or false lets
        // it continue.
        if (onInterceptDownload?.invoke() == true) {
            return false
        }

        // Runs before the mobile-data prompt, so a refused download never shows that dialog.
        if (!checkDownloadPermission(appId, resourceId, resourceType)) {
            return false
        }

        if (!promptOnMobileData) return true
        if (!isOnMobileNetwork()) return true

        return confirmDownloadOnMobileData(downloadSize)
    }

    private suspend fun checkDownloadPermission(
        appId: String,
        resourceId: String,
        resourceType: Int
    ): Boolean {
        return try {
            // Success means the call returned without throwing; any Throwable is treated as a
            // refusal.
            goodsApi.checkGoodsDownloadPermission(appId, resourceId, resourceType)
            true
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                onDownloadNotPermitted(e)
            }
            false
        }
    }

    /**
     * 弹窗提示：移动网络下载
     *
     * @param downloadSize 下载大小（字节数，-1 或 0 表示未知）
     * @return true = 继续下载；false = 取消
     */
    private suspend fun confirmDownloadOnMobileData(downloadSize: Long): Boolean {
        // For example, a size of 0 or -1 uses the plain title, while a positive size is formatted
        // with two decimals into the title that shows the cost.
        val message = if (downloadSize > 0) {
            String.format(
                getString(R.string.download_sdk_use_mobile_data_title_with_cost),
                downloadSize.formatBytes(2)
            ) ?: getString(R.string.download_sdk_use_mobile_data_title)
        } else {
            getString(R.string.download_sdk_use_mobile_data_title)
        }

        // The dialog is shown on the main thread, as the error handling above; check may run on any dispatcher.
        return withContext(Dispatchers.Main) {
            XEDialog.showConfirmDialog(
                content = message,
                confirmString = getString(R.string.download_sdk_use_mobile_data_confirm)
            )
        }
    }

    private fun onDownloadNotPermitted(exception: Throwable) {
        // The inherited handler gets the first chance; when it returns true, no further toast is
        // shown.
        if (handleProfitError(exception)) return

        // The code comes from a ValvozaException either wrapped in BaseViewModel.Failure or thrown
        // directly; anything else maps to -1 and falls through to the generic parser.
        val actualException = ((exception as? BaseViewModel.Failure)?.exception as? ValvozaException)
            ?: (exception as? ValvozaException)
        when (actualException?.code ?: -1) {
            8 -> {
                toastText("参数错误")
            }

            3060 -> {
                toastText(getString(R.string.download_sdk_error_shop_download_disabled))
            }

            else -> {
                // Network-class errors reuse the download network toast; all other parsed errors
                // show the parser's message.
                ExceptionParseMgr.Instance.parse(exception) { error, message ->
                    if (error == Error.NetWork) {
                        toastNetworkError()
                    } else {
                        toastText(message)
                    }
                }
            }
        }
    }

    private fun toastNetworkError() {
        toastText(getString(R.string.download_sdk_error_network))
    }
}
