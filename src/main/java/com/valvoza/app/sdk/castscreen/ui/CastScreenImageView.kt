/*
 * An image button that starts casting on click and lets the user switch the casting SDK on long
 * press. A click passes two checks in order: Wi-Fi connected, then cast enabled. Only when both
 * pass does it report an analytics event and run the action the host page set through
 * setCastAction. setCastEnabled stores the flag and also shows or hides the view. The long-press
 * picker lists XECastScreen's supported SDKs and passes the chosen name to XECastScreen.switchSdk.
 */
package com.valvoza.app.sdk.castscreen.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.valvoza.app.sdk.castscreen.XECastScreen
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.app.sdk.ui.popup.PopupHelper
import com.valvoza.app.sdk.ui.popup.PopupItem
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import app.core.wifi.gotoWifiSettings
import com.blankj.utilcode.util.NetworkUtils
import app.ext2.onClick
import app.ext2.onLongClick
import app.ext2.setVisibleOrGone
import app.ext2.showToast
import com.valvoza.base.tools.string.nullIfEmpty

/**
 * @description 投屏按钮功能视图
 */
class CastScreenImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * 用于统计投屏点击事件的 pageId
     */
    var pageId: String? = null

    init {
        // 点击投屏，长按切换投屏 SDK
        onClick { if (checkWifiConnected() && checkCastEnabled()) notifyCastClick() }
        onLongClick { showSdkPicker() }
    }

    private fun reportCastClick() {
        // The event name ends with the SDK current at click time, so after a switch the same
        // button reports a different event; when nullIfEmpty yields null nothing is reported.
        pageId.nullIfEmpty()?.let { AnalyticsTracker.track(it, "投屏-${XECastScreen.currentSdk.getSdkName()}") }
    }

    /**
     * 商家是否开启投屏功能
     */
    private var castEnabled: Boolean = true

    /**
     * 投屏事件，点击后，可在对应的页面进行处理
     */
    private var castAction: (() -> Unit)? = null

    fun setCastEnabled(enabled: Boolean) {
        castEnabled = enabled
        setVisibleOrGone(enabled)
    }

    fun setCastAction(listener: () -> Unit) {
        castAction = listener
    }

    /**
     * 上报点击并触发投屏事件
     */
    private fun notifyCastClick() {
        reportCastClick()
        // With no action set, the click is still reported but does nothing else.
        castAction?.invoke()
    }

    /**
     * 检查WiFi连接
     */
    private fun checkWifiConnected(): Boolean {
        return when {
        // 连接到Wi-Fi
        NetworkUtils.isWifiConnected() -> true
        else -> {
            // Without an Activity context no dialog can be shown, so the check just fails.
            val activity = context as? Activity ?: return false
            XEDialog.showDialog(
                activity = activity,
                content = "体验投屏功能，请确认您的电视和移动设备连接到了同一WiFi",
                cancelString = "WiFi设置",
                onCancel = { activity.gotoWifiSettings() }
            )
            // Returns false even after showing the dialog, so the user must click again once
            // connected.
            false
        }
        }
    }

    /**
     * 检查商家是否有开启投屏
     */
    private fun checkCastEnabled(): Boolean {
        if (!this.castEnabled) "商家已关闭投屏功能，暂不支持投屏".showToast()
        return this.castEnabled
    }

    /**
     * 弹出投屏 SDK 切换列表
     */
    private fun showSdkPicker(): Boolean {
        val sdkList = XECastScreen.supportedCastScreenSdkList
        // 当 SDK 长度大于 1 时才有切换可能
        if (sdkList.size <= 1) return false
        val items = sdkList.map { sdk ->
            PopupItem(
                label = when (sdk.getSdkName()) {
                    "乐播" -> "模式一"
                    "幕享" -> "模式二"
                    else -> sdk.getSdkName()
                },
                value = sdk.getSdkName()
            )
        }
        if (items.isEmpty()) return false
        val current = XECastScreen.currentSdk.getSdkName()
        // Yields -1 when the current SDK's name is not in the list, and that value is passed to
        // the popup as is.
        val index = items.indexOfFirst { it.value == current }
        PopupHelper.show(
            1,
            context,
            items,
            index,
            onItemSelected = { item ->
                XECastScreen.switchSdk(item.value)
            }
        )
        return true
    }

}
