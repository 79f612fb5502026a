/*
 * Routes each incoming component call, by its action name, either to a shop screen or to work done
 * by ShopPresenter. The presenter is created lazily on first use and then shared by later calls.
 * The shop-creation action completes its call only when the presenter reports success or failure.
 */
package com.valvoza.merchant.ui.shop

import androidx.lifecycle.LifecycleOwner
import com.billy.cc.core.component.CC
import component.bridge.callbackSuccess
import component.bridge.jump
import component.bridge.jumpFragment
import com.valvoza.base.tools.ext.runWith
import com.valvoza.merchant.ui.shop.create.ShopListActivity
import com.valvoza.merchant.ui.shop.create.ShopMainPageFragment
import com.valvoza.merchant.ui.shop.create.ShopPresenter
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.blankj.utilcode.util.ActivityUtils

class ShopUIComponent : IComponent {
    override fun getName(): String = "shop-ui"

    val presenter by lazy {
        ShopPresenter()
    }

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {

            // 打开所有店铺列表页
            "ShopList" -> cc.jump(ShopListActivity::class)

            // 是否在店铺列表页
            "isShopListPage" -> {
                // Only the simple class names are compared, so any top activity whose class has
                // the same simple name in another package also counts as the shop list page.
                cc.jumpFragment(
                    ActivityUtils.getTopActivity().javaClass.simpleName == ShopListActivity::class.java.simpleName
                )
            }

            // 打开店铺首页
            "ShopMainPage" -> cc.jumpFragment(ShopMainPageFragment())

            // 创建并且选中一个店铺
            "autoCreateAndSelectShop" -> {
                runWith {
                    val lifecycleOwner = cc.getParamItem<LifecycleOwner>("lifecycleOwner")
                    // Both outcomes complete this call later: success through callbackSuccess, and
                    // failure by sending an error result built from the failure value and tied to
                    // this call's id.
                    presenter.autoCreateAndSelectShop(lifecycleOwner, {
                        cc.callbackSuccess()
                    }, {
                        // 将失败信息回传给调用方
                        CC.sendCCResult(cc.callId, CCResult.error(it))
                    })
                }
            }

            // 清除businessToken
            "clearBusinessToken" -> {
                presenter.cleanDeviceToken()
                cc.callbackSuccess()
            }
        }
        // Returning true tells CC that the result will arrive asynchronously, which the
        // callback-based actions above rely on.
        return true
    }
}
