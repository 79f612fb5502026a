/*
 * Turns a failed Profit request into a dialog or hands it back to the caller. handleProfitError
 * unwraps the error to a ValvozaException, maps its code to a RightStatus and picks a branch. It
 * returns true when it has handled the error and false when the caller must. Both constructor
 * properties are mutable and are read only when an error arrives.
 */
package com.valvoza.app.sdk.goods.profit

import com.valvoza.app.sdk.download.R
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.sdk.download.model.RightStatus
import app.course.model.toRightStatus
import com.blankj.utilcode.util.ActivityUtils
import ui.getString

/**
 * Profit 接口错误统一处理
 * - RIGHTS_INVALIDATION -> 弹出购买对话框（可选）或交给调用方处理
 * - RISK_CONTROL -> 弹出风控错误对话框
 * - COURSE_DELETED -> 弹出课程已删除对话框
 * - COURSE_REMOVED -> 弹出课程移除对话框
 */
open class ProfitErrorHandler(
    /** 是否在无权限时直接弹出购买对话框 */
    var showPurchaseDialogWhenNoProfit: Boolean = true,
    /** 购买对话框点击确认时的回调，为空时不弹出购买对话框 */
    var onPurchaseCourse: (() -> Unit)? = null
) {

    /**
     * 处理 Profit 接口报错
     * @return true 表示已处理
     */
    open fun handleProfitError(error: Throwable): Boolean {
        // Accepts either a ValvozaException wrapped in BaseViewModel.Failure or a bare
        // ValvozaException; any other error leaves this null.
        val xException = (error as? BaseViewModel.Failure)?.exception as? ValvozaException ?: (error as? ValvozaException)
        // With no ValvozaException, code -1 goes to the mapper.
        val rightStatus = toRightStatus(xException?.code ?: -1)

        // Only these four statuses are handled here; the mapping from code to status is done by
        // toRightStatus.
        when (rightStatus) {
            RightStatus.RIGHTS_INVALIDATION -> {
                if (showPurchaseDialogWhenNoProfit) {
                    showPurchaseDialog()
                } else {
                    // 不直接弹购买对话框，交给调用方处理，返回 false
                    return false
                }
                // True is returned whenever the flag is set, even if showPurchaseDialog returns
                // early because onPurchaseCourse is null.
                return true
            }
            RightStatus.RISK_CONTROL -> {
                showErrorDialog(getString(R.string.download_sdk_error_risk_control))
                return true
            }
            RightStatus.COURSE_DELETED -> {
                showErrorDialog(getString(R.string.download_sdk_error_course_deleted))
                return true
            }
            RightStatus.COURSE_REMOVED -> {
                showErrorDialog(getString(R.string.download_sdk_error_course_removed))
                return true
            }
            else -> {
                // Any other status, including whatever code -1 maps to, falls through to the
                // caller.
                return false
            }
        }
    }

    /**
     * 显示错误对话框，点击确认后按 closePage 决定是否关闭当前 Activity
     */
    private fun showErrorDialog(msg: String, closePage: Boolean = true) {
        // Touching outside the dialog and pressing back are both disabled, so confirming is the
        // only way out. With the default closePage, that also closes the page.
        XEDialog.showDialog(
            title = null, content = msg,
            confirmString = getString(R.string.download_sdk_proceed),
            dismissOnTouchOutside = false,
            dismissOnBackPressed = false,
            onConfirm = {
                if (closePage) {
                    // The Activity that is on top when the user confirms is closed, which may not
                    // be the one that raised the error.
                    ActivityUtils.getTopActivity()?.finish()
                }
            }
        )
    }

    /**
     * 显示购买对话框
     */
    private fun showPurchaseDialog() {
        // Without a callback, no purchase dialog is shown.
        val callback = onPurchaseCourse ?: return
        XEDialog.showDialog(
            title = null, content = getString(R.string.download_sdk_no_profit_dialog_title),
            confirmString = getString(R.string.download_sdk_no_profit_dialog_confirm),
            onConfirm = callback
        )
    }
}
