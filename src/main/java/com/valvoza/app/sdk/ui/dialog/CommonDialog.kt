package com.valvoza.app.sdk.ui.dialog

import com.blankj.utilcode.util.ActivityUtils

object CommonDialog {
    /** The low-device notice on the top screen: left button carries on, right button stays out; showTip adds the network tip. */
    fun showDeviceCheckDialog(
        cancelable: Boolean,
        cancelOnTouchOutside: Boolean,
        showTip: Boolean,
        onLeftClicked: () -> Unit,
        onRightClicked: () -> Unit,
    ) = XEDialog.showDialog(
        activity = ActivityUtils.getTopActivity() ?: error("no screen to show the device check on"),
        content = "当前设备性能较低，可能影响上课体验" + if (showTip) "，建议先检测网络" else "",
        dismissOnTouchOutside = cancelOnTouchOutside,
        dismissOnBackPressed = cancelable,
        confirmString = "退出",
        cancelString = "继续进入",
        onCancel = onLeftClicked,
        onConfirm = onRightClicked,
    )
}
