/*
 * Shows a banner offering to pin a home-screen shortcut for the current shop and user, and builds
 * and requests that shortcut. Layout inflation and click wiring happen in init, so the view needs
 * a FragmentActivity context; the banner starts hidden and only reload makes it visible, based on
 * DesktopShortcutRecord's stored state. Both banner buttons store false under the
 * app-id-plus-user-id key, hide the banner and report 50f through changeMinApiOffsetY; the add
 * button then builds the shortcut inside the activity's lifecycleScope, loading the logo off the
 * main thread before sending the pin request.
 */
package com.valvoza.student.ui.learning.center.ui.widget

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.qmuiteam.qmui.layout.QMUIRelativeLayout
import com.qmuiteam.qmui.util.QMUIDeviceHelper
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.ext.PersistentValue
import app.ext2.hide
import app.ext2.loadImage
import app.ext2.setOnClick
import app.ext2.showToast
import app.bitmap.util.toBitmapSynchronize
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.account.shop.toShopInfo
import com.valvoza.student.DesktopShortcutRecord
import com.valvoza.student.ui.learning.center.AppRes
import com.valvoza.student.ui.learning.center.dialog.ShortcutDialog
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ShortcutAddView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : FrameLayout(context, attrs, defStyleAttrs) {

    private var isIgnore by PersistentValue(null, false, Boolean::class.javaObjectType)

    /**
     * Called with 50f only from the close and add handlers; hideShortcut and reload never call it.
     */
    var changeMinApiOffsetY: ((Float) -> Unit)? = null

    init {
        View.inflate(context, AppRes.IntRes.layoutShortcutAdd, this)
        // The cast throws if the view is inflated with a context that is not a FragmentActivity,
        // such as a wrapper; createShortCut repeats the same cast.
        setUp(context as FragmentActivity)
    }

    fun setShopInfo(shopLogoUrl: String, shopName: String) {
        findViewById<ImageView>(AppRes.ViewIds.ShortcutShopLogo).loadImage(shopLogoUrl, AppRes.DrawableRes2.defaultLogo, isCircle = true)
        // Keeps the first six characters and appends "...", so an 8-character name shows 6 plus
        // the ellipsis while a 6-character name stays whole.
        val newShopName = if (shopName.length > 6) {
            shopName.substring(0, 6) + "..."
        } else {
            shopName
        }
        findViewById<TextView>(AppRes.ViewIds.shortcutTitle).text = "把「$newShopName」添加至桌面"
    }

    private fun setUp(
        activity: FragmentActivity
    ) {
        // Hidden until reload finds a true state for the current key.
        findViewById<QMUIRelativeLayout>(AppRes.ViewIds.qmulShortcut).hide()
        findViewById<ImageView>(AppRes.ViewIds.closeShortcut).clearColorFilter()
        findViewById<ImageView>(AppRes.ViewIds.closeShortcut).setOnClick {
            AnalyticsTracker.trackEvent("c_shop#shop_page", "添加本店铺到桌面-关闭")
            UserShopManager.run {
                // Storing false under the concatenated app id and user id makes later reload calls
                // keep the banner hidden for this pair.
                DesktopShortcutRecord.saveShortcutState(
                    currentAppIdOrEmpty + currentCUserIdOrEmpty, false
                )
            }
            findViewById<QMUIRelativeLayout>(AppRes.ViewIds.qmulShortcut).hide()
            changeMinApiOffsetY?.invoke(50f)
        }
        findViewById<ShapeTextView>(AppRes.ViewIds.immediatelyAdd).setOnClick {
            AnalyticsTracker.trackEvent("c_shop#shop_page", "添加本店铺到桌面-立即添加")
            UserShopManager.run {
                DesktopShortcutRecord.saveShortcutState(
                    currentAppIdOrEmpty + currentCUserIdOrEmpty, false
                )
            }
            findViewById<QMUIRelativeLayout>(AppRes.ViewIds.qmulShortcut).hide()
            changeMinApiOffsetY?.invoke(50f)
            (getContext() as FragmentActivity).lifecycleScope.launch {
                createShortCut()
            }
        }
        findViewById<QMUIRelativeLayout>(AppRes.ViewIds.qmulShortcut).setOnClick {
            // 什么都不干，防穿透点击
        }
    }

    /**
     * Unlike the buttons, this neither stores state nor invokes changeMinApiOffsetY, so a later
     * reload can show the banner again.
     */
    fun hideShortcut() {
        findViewById<QMUIRelativeLayout>(AppRes.ViewIds.qmulShortcut).hide()
    }

    private suspend fun createShortCut() {
        // With no current shop the method ends with no shortcut, dialog or toast.
        val shop
            = UserShopManager.getCurrentShop() ?: return
        // A null result selects the bundled default logo instead of downloading.
        val shopLogoUrl = StringUtils.nullIfEmpty(shop.shopLogoUrl)
        // The shortcut id uses the same app-id-plus-user-id composition as the stored banner
        // state, so one shop and user pair maps to one id.
        val shortcutInfo = ShortcutInfoCompat
            .Builder(context, shop.appId + UserShopManager.currentCUserIdOrEmpty)
            .apply {
                setShortLabel(shop.shopName)
                if (shopLogoUrl == null) {
                    setIcon(IconCompat.createWithResource(getContext(), AppRes.DrawableRes2.defaultLogo))
                } else {
                    // The bitmap is produced on Dispatchers.IO and awaited inside the builder
                    // block; a null bitmap falls back to the default drawable on the next line.
                    val logoBitmap = (getContext() as FragmentActivity).lifecycleScope.async(Dispatchers.IO) {
                        shopLogoUrl.toBitmapSynchronize()
                    }.await()
                    setIcon(logoBitmap?.let { IconCompat.createWithBitmap(it) } ?: IconCompat.createWithResource(getContext(), AppRes.DrawableRes2.defaultLogo))
                }
                setIntent(Intent().apply {
                    action = Intent.ACTION_VIEW
                    // NEW_TASK lets the launcher start the activity outside any existing task, and
                    // CLEAR_TOP removes activities above an existing instance of it.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    component = ComponentName((getContext() as FragmentActivity).packageName, "com.valvoza.app.core.ui.splash.SplashActivity")
                    // The shop travels as a Gson JSON string under the "shopInfo" extra.
                    putExtra("shopInfo", Gson().toJson(shop.toShopInfo()))
                })
            }
            .build()
        // isIgnore is persisted and defaults to false. Until it is set, the shortcut is requested
        // first and the dialog is shown afterwards.
        if (!isIgnore) {
            addShortcut(shortcutInfo)
            // Outside touches and back presses cannot dismiss the dialog, so the user must pick a
            // button: cancel opens this app's details settings screen, while confirm runs an empty
            // lambda.
            XPopup.Builder(getContext())
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(
                    ShortcutDialog(
                        context = getContext(),
                        title = "已尝试添加至桌面",
                        content = "若添加失败，请在\"系统设置\"内打开\"创建桌面快捷方式\"或\"允许修改系统设置\"权限后，在店铺设置内重试",
                        isCanCancelOnBackPressed = false,
                        cancelString = "前往设置",
                        confirmString = "我知道了",
                        onCancel = {
                            com.blankj.utilcode.util.AppUtils.launchAppDetailsSettings()
                        },
                        onConfirm = {
                        }
                    )
                ).show()
        } else {
            // Same pin request, without the follow-up dialog.
            addShortcut(shortcutInfo)
        }
    }

    private fun addShortcut(shortcutInfo: ShortcutInfoCompat) {
        // A pin request is sent with no result callback; below API 26 the compat library uses
        // the launcher's install-shortcut request.
        ShortcutManagerCompat.requestPinShortcut(getContext(), shortcutInfo, null)
        // The toast is skipped on MIUI and Vivo devices; elsewhere it appears whether or not
        // pinning succeeded, since no result callback is passed.
        if (!QMUIDeviceHelper.isMIUI() && !QMUIDeviceHelper.isVivo()) {
            "已添加，若未成功请检查相关添加权限".showToast()
        }
    }

    /**
     * Equivalent to assigning the public property; passing null stops the offset callbacks.
     */
    fun setMinApiOffsetYListener(changeMinApiOffsetY: ((Float) -> Unit)?) {
        this.changeMinApiOffsetY = changeMinApiOffsetY
    }

    /** Shows the add-to-desktop banner again unless it was closed or used for this shop and user. */
    fun reload() {
        // The key is built exactly as in the click handlers, so a true state shows the banner and
        // false removes it from layout with GONE.
        val show = UserShopManager.run { DesktopShortcutRecord.getShortcutState(currentAppIdOrEmpty + currentCUserIdOrEmpty) }
        findViewById<QMUIRelativeLayout>(AppRes.ViewIds.qmulShortcut).visibility = if (show) View.VISIBLE else View.GONE
    }
}
