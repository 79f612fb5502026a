/*
 * Builds a shop settings screen with three entries: shop account info, adding the current shop to
 * the home screen, and a help center. The shortcut path runs on lifecycleScope. createShortCut
 * reads the current shop from UserShopManager and builds a ShortcutInfoCompat with an icon and a
 * launch intent. It then either shows a ShortcutDialog or calls addShortcut directly, depending on
 * the persisted isIgnore flag, and addShortcut sends the pin request and may show a toast. The
 * help entry runs in a coroutine and opens a web page through WebShopApi.
 */
package com.valvoza.merchant.ui.user.center

import android.content.ComponentName
import android.content.Intent
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.valvoza.app.sdk.core.service.consumer.learncenter.LearnCenterApi
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.ext.PersistentValue
import app.ext2.addStatusBarPadding
import app.ext2.applyImmersiveStatusBar
import app.ext2.onClick
import app.ext2.showToast
import app.bitmap.util.toBitmapSynchronize
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.base.tools.view.clickWithTrigger
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.account.shop.toShopInfo
import com.valvoza.student.ui.learning.center.dialog.ShortcutDialog
import com.valvoza.student.ShopFlagStore
import app.webshop.api.WebShopApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class UserSettingActivity2 : BaseActivity() {
    /**
     * Persisted through PersistentValue with false as its default, so createShortCut shows the
     * dialog unless true has been stored.
     */
    private var isIgnore by PersistentValue(null, false, Boolean::class.javaObjectType)

    override fun getLayoutId(): Int = R.layout.activity_user_setting_2

    override fun onInit() {
        super.onInit()
        applyImmersiveStatusBar()
        val topInterval: LinearLayout = findViewById(R.id.shopSettingContainer)
        addStatusBarPadding(topInterval)
        AnalyticsTracker.trackPageView("c_shop#shop_install_page")
        initViews()
    }

    private fun initViews() {
        findViewById<LinearLayout>(R.id.userSettingShopAccountInfoContainer).onClick {
            openShopInfo()
        }
        findViewById<ConstraintLayout>(R.id.shortcutContainer).onClick {
            AnalyticsTracker.trackClick("c_shop_shortcut", "添加本店铺到桌面")
            // The flag key joins the app id and customer user id with no separator, e.g. "a1" and
            // "u2" give "a1u2". False is stored before the shortcut is built.
            ShopFlagStore.put(
                UserShopManager.currentAppIdOrEmpty + UserShopManager.currentCUserIdOrEmpty,
                false
            )
            // createShortCut is a suspend function, so it must run in a coroutine; lifecycleScope
            // ties that coroutine to this activity's lifecycle.
            lifecycleScope.launch {
                createShortCut()
            }
        }
        findViewById<ConstraintLayout>(R.id.clHelpCenter).clickWithTrigger(1000L) {
            lifecycleScope.launch {
                // A null themeData leads to the same fallback URL as a null or blank
                // helpCenterUrl, through the safe call and takeIf.
                val themeData = LearnCenterApi.getThemeData(
                    UserShopManager.currentAppIdOrEmpty,
                    UserShopManager.currentCUserIdOrEmpty
                )
                // Falls back to the default feedback form when no help center URL is configured
                WebShopApi.jumpToWebShop(
                    appId = UserShopManager.currentAppIdOrEmpty,
                    url = themeData?.helpCenterUrl.takeIf { h -> !h.isNullOrBlank() }
                        ?: "https://${UserShopManager.currentAppIdOrEmpty}.h5.shop.example/p/merchant-serve/feedback/question_form"
                )
            }
        }
    }

    private fun openShopInfo() {
        startActivity(Intent(this, UserShopInfoActivity::class.java))
    }

    suspend fun createShortCut() {
        // Returns with no shortcut, dialog or toast when there is no current shop.
        val shopInfo = UserShopManager.currentShopInfo?: return
        val logoUrl = StringUtils.nullIfEmpty(shopInfo.shopLogoUrl)
        // The shortcut id is the shop id followed by the customer user id, e.g. shop "s1" and user
        // "u2" give "s1u2", so each shop and user pair gets its own id.
        val shortcutInfo = ShortcutInfoCompat.Builder(this, "${shopInfo.shopId}${UserShopManager.currentCUserIdOrEmpty}")
        shortcutInfo.setShortLabel(shopInfo.shopName)
        if (logoUrl == null) {
            shortcutInfo.setIcon(IconCompat.createWithResource(this, R.drawable.ic_file))
        } else {
            // The bitmap is loaded on the IO dispatcher and awaited, keeping the download off the
            // main thread. If it returns null, no icon is set at all.
            val bitmap = lifecycleScope.async(Dispatchers.IO) {
                logoUrl.toBitmapSynchronize()
            }.await()
            bitmap?.let { shortcutInfo.setIcon(IconCompat.createWithBitmap(it)) }
        }

        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.flags =  Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        // The launch target is named by a class-name string. The shop info travels as a Gson JSON
        // string under the "shopInfo" extra.
        intent.component = ComponentName(packageName, "com.valvoza.app.core.ui.splash.SplashActivity")
        intent.putExtra("shopInfo", Gson().toJson(shopInfo.toShopInfo()))
        shortcutInfo.setIntent(intent)
        // Built once here so that both dialog callbacks and the direct path pin the same shortcut.
        val shortcut = shortcutInfo.build()

        // While isIgnore is false, the shortcut is added from either dialog button. The confirm
        // button also opens the app settings.
        if (!isIgnore) {
            // The dialog cannot be closed by touching outside or pressing back, so the user must
            // pick a button; leftClick does nothing.
            XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(
                    ShortcutDialog(
                        this,
                        "已尝试添加至桌面",
                        "若添加失败，请在\"系统设置\"内打开\"创建桌面快捷方式\"或\"允许修改系统设置\"权限后重试",
                        true,
                        confirmString = "前往设置",
                        cancelString = "我知道了",
                        onConfirm = {
                            addShortcut(shortcut)
                            com.blankj.utilcode.util.PermissionUtils.launchAppDetailsSettings()
                        },
                        onCancel = { addShortcut(shortcut) },
                        leftClick = {}
                    ))
                .show()
        } else {
            addShortcut(shortcut)
        }
    }

    fun addShortcut(info: ShortcutInfoCompat) {
        // A pin request is sent with no result callback; below API 26 the compat library uses
        // the launcher's install-shortcut request.
        ShortcutManagerCompat.requestPinShortcut(this, info, null)
        // The toast is skipped on devices that QMUIDeviceHelper reports as Huawei or Oppo. On
        // other devices it is shown right after the request, whatever the outcome.
        if (!com.qmuiteam.qmui.util.QMUIDeviceHelper.isHuawei() && !com.qmuiteam.qmui.util.QMUIDeviceHelper.isOppo()) {
            showToast("已添加，若未成功请检查相关添加权限")
        }
    }
}
