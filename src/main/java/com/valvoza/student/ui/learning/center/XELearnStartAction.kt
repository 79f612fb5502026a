/*
 * Registers, once at app creation, a listener that runs each time the app returns to the
 * foreground and refreshes the current shop's info through LearnCenterApi. The refresh is skipped
 * when the foreground activity is a splash, login or shop-selection screen, or when no shop is
 * selected. Background events do nothing. The request runs in GlobalScope, so it is not tied to
 * any activity's lifecycle.
 */
package com.valvoza.student.ui.learning.center

import android.app.Activity
import android.app.Application
import app.init.LifecycleAction
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.app.sdk.core.service.consumer.learncenter.LearnCenterApi
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class XELearnStartAction : LifecycleAction {

    override fun onAppCreate(app: Application, isDebuggable: Boolean, configs: JSONObject) {
        AppUtils.registerAppStatusChangedListener(object : Utils.OnAppStatusChangedListener {
            //应用回到前台
            override fun onForeground(activity: Activity?) {
                activity?.let {
                    // The checks match a substring of the class name, so any activity whose name
                    // contains one of these strings is also skipped.
                    if (it.componentName.className.contains("SplashActivity") ||
                            it.componentName.className.contains("LoginActivity")) {
                        //如果是spalash和login 页面直接允许返回
                        return
                    }
                    if (it.componentName.className.contains("ShopSelHomeActivity")){
                        return
                    }

                    // The shop id is read inside the coroutine, so it is taken when the coroutine
                    // runs, not at this check.
                    if (UserShopManager.getCurrentShop() != null) {
                        //获取用户店铺信息
                        GlobalScope.launch {
                            LearnCenterApi.getShopInfo(UserShopManager.getShopId())
                        }

                    }
                }
            }

            //应用进入后台
            override fun onBackground(activity: Activity?) {
            }
        })
    }
}
