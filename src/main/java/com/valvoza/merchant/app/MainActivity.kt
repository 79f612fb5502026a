/*
 * Hosts the merchant app's main screen, a bottom-tab layout of four fragments in which each tab
 * switch also sets a light or dark status bar. initData sets up the tabs, gives tab index 2 its
 * own click action, tags crash reports with the shop id, runs startup tasks and starts the
 * home-page duration session. Leaving needs two back presses within 2 s, and the exit ends that
 * session. Event-bus events with certain codes log out of the web layer, return to the first tab
 * or relaunch this activity. onDestroy releases the tab layout and clears purchase data.
 */
package com.valvoza.merchant.app

import android.view.View
import app.analytics.trackGlobalEvent
import app.ext2.Event
import app.ext2.StatusBarUtils
import app.ext2.contextColor
import app.ext2.toastText
import app.popup.filter.FilterProvider
import app.popup.tabs.TabItem
import app.message.binding.MessageNavigator
import app.tracking.sensors.SensorScreenTracker
import app.analytics.trackEvent
import app.session.duration.DurationTracker
import app.stats.track.trackRolePageView
import app.startup.tasks.StartupTasks
import com.tencent.bugly.crashreport.CrashReport
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.manager.ui.merchant.college.MerchantCollegeActivity
import com.valvoza.merchant.core.AppEnvironment
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.ui.purchase.PurchaseUIApi
import com.valvoza.merchant.ui.shop.ShopUIApi
import com.valvoza.merchant.ui.user.center.UserCenterUIApi
import com.valvoza.shop.webcore.core.MerchantApp
import com.valvoza.shop.webcore.core.ValvoZaWeb
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity

class MainActivity : BaseActivity(), FilterProvider, SensorScreenTracker {

    /**
     * Time in ms of the back press that last showed the exit toast; at 0 the first press always
     * toasts.
     */
    private var lastBackPressTime = 0L

    // SDK 环境跟随应用环境
    private val sdkEnvir: MerchantApp.SDKEnvir
        get() = when (AppEnvironment.environmentName()) {
            "alpha" -> MerchantApp.SDKEnvir.Test
            "dev" -> MerchantApp.SDKEnvir.Inside
            else -> MerchantApp.SDKEnvir.Prod
        }

    override fun initData() {
        StatusBarUtils.setLightStatusBar(this)

        trackRolePageView("merchant")

        // 底部导航按钮
        appboxLayout.setTabColors(
            contextColor(R.color.blue_10), contextColor(R.color.gray_88)
        )
        // Each pair binds a TabItem (selected icon, normal icon, label, status-bar action run on
        // selection) to its fragment, so the tabs are indexed 0 to 3 in this order.
        appboxLayout.setupTabs(
            supportFragmentManager
            , TabItem(
                R.mipmap.icon_home_sel, R.mipmap.icon_home_nor, "首页", { StatusBarUtils.setLightStatusBar(this) }
            ) to ShopUIApi.getShopMainFragment()
            , TabItem(
                R.mipmap.icon_chat_sel, R.mipmap.icon_chat_normal, "消息", { StatusBarUtils.setDarkStatusBar(this) }
            ) to MessageNavigator.getMessageFragment()
            , TabItem(
                R.mipmap.icon_learn_normal, R.mipmap.icon_learn_normal, "学习", { StatusBarUtils.setDarkStatusBar(this) }
            ) to UserCenterUIApi.userCenterFragment
            , TabItem(
                R.mipmap.icon_wode_sel, R.mipmap.icon_wode_normal, "我的", { StatusBarUtils.setLightStatusBar(this) }
            ) to UserCenterUIApi.userCenterFragment
        )
        // Tab index 2 gets its own listener, which sets the SDK shop config with the environment
        // from sdkEnvir and then opens MerchantCollegeActivity.
        appboxLayout.tabLayout.setTabClickListener(
            2
            , View.OnClickListener {
                trackGlobalEvent("module-college")
                MerchantApp.setSdkShopConfig(
                    applicationContext, "YOUR_APP_ID", "YOUR_SHOP_ID"
                    , "ValvoZaApp", sdkEnvir
                )
                startActivity<MerchantCollegeActivity>()
            }
        )

        // bugly 捕获崩溃日志设置标识
        CrashReport.setUserId(ShopInfoManager.shopInfo.shopId)

        StartupTasks.run()

        // 埋点事件
        trackEvent("APP00002_b_enter")

        // 首页时长埋点
        DurationTracker.startSession(1)
    }

    override fun onBackPressed() {
        // A press at 10000 toasts and stores 10000; a next press at 11500 (difference 1500) exits,
        // while one at 12500 (difference 2500) toasts again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            toastText("再按一次退出App")
            lastBackPressTime = System.currentTimeMillis()
        } else {
            // 首页时长埋点结束
            DurationTracker.terminate()
            super.onBackPressed()
        }
    }

    override fun getLayoutId() = R.layout.activity_main

    override fun onDestroy() {
        // Null-checked because the synthetic view reference can be null at this point; it is
        // released before super.onDestroy runs.
        appboxLayout?.release()
        PurchaseUIApi.clearPurchaseData()
        super.onDestroy()
    }

    // ================   eventbus  =================================================================

    override fun isRegisterEventBus() = true

    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        // Other codes get only the base handling from super.onEvent.
        if (event.code == 4081) {
            ValvoZaWeb.userLogout(this.application)
        } else if (event.code == 4082) {
            appboxLayout.selectTab(0)
            PurchaseUIApi.clearPurchaseData()
        } else if (event.code == 4084) {
            startActivity<MainActivity>()
        }
    }

    /**
     * Properties for screen-view tracking; both name the home page.
     */
    override fun sensorScreenViewTrackProperties() = arrayOf<Pair<String, Any?>>(
        "page_submodule" to "首页",
        "page_name" to "首页"
    )
}
