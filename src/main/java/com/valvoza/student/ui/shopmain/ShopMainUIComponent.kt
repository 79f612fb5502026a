/*
 * Receives named actions from the CC component bus and routes each one to a shop screen, a
 * fragment, a shop-permission check or a course check. onCall switches on the action name. Some
 * branches reply before returning false. Others start a coroutine that replies later and return
 * true, so the caller waits for that later result. Permission state is kept in
 * ShopPermissionController, and list refreshes go out through ShopRefreshBus.
 */
package com.valvoza.student.ui.shopmain

import androidx.fragment.app.FragmentActivity

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import i.i0.b.i.call.sendSuccess
import component.bridge.sendSuccessResult
import component.bridge.startActivity
import component.bridge.startActivityWithParams
import component.bridge.getParam
import component.bridge.invokeError
import component.bridge.invokeFailure
import component.bridge.invokeSuccess
import component.bridge.launchTask
import component.bridge.runTask
import com.valvoza.merchant.sdk.core.service.shop.ShopApi
import com.valvoza.student.ui.learning.center.api.ShopMiddleItemInfo
import com.valvoza.student.ui.shopmain.api.ShopMainUIApi
import com.valvoza.student.ui.shopmain.controller.ShopPermissionController
import com.valvoza.student.ui.shopmain.controller.ShopRefreshBus
import com.valvoza.student.ui.shopmain.fragment.ParticipateListFragment
import com.valvoza.student.ui.shopmain.manager.RecycleBinActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ShopMainUIComponent: IComponent {

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "showShopSelActivity" -> {
                val paramMap = cc.params
                // When there are no params, the screen opens without extras. Otherwise each map
                // entry becomes a key-value pair passed through the vararg.
                if (!paramMap.isNullOrEmpty()) {
                    cc.startActivityWithParams(ShopSelHomeActivity::class, *paramMap.toList().toTypedArray())
                } else {
                    cc.startActivity(ShopSelHomeActivity::class)
                }
                return true
            }
            "jumpRecycleBin" -> {
                cc.startActivityWithParams(
                    RecycleBinActivity::class,
                    "is_switch_course" to cc.getParamItem<Boolean>("is_switch_course")
                )
                // The reply is sent right away, so the branch returns false.
                cc.sendSuccess()
                return false
            }
            "getParticipateShopFragment" -> {
                cc.sendSuccessResult(ParticipateListFragment())
                return false
            }
            "clearShopPermission" -> {
                // Release runs in GlobalScope, so success is reported before the permission state
                // has been cleared.
                GlobalScope.launch {
                    ShopPermissionController.release()
                }
                cc.invokeSuccess()
                return false
            }
            "checkIfNeedTwoFactorAuth" -> {
                try {
                    // If shopInfo or cUserId is missing, !! throws. The catch below reports the
                    // error, and control then falls to the final return false.
                    val shopMiddleItemInfo = cc.getParam<ShopMiddleItemInfo>("shopInfo")!!
                    val accountId = cc.getParam<String>("cUserId")!!

                    cc.launchTask(Dispatchers.IO) {
                        val noNeedToRAC = ShopPermissionController.checkIfNoNeedToRetryCheck(shopMiddleItemInfo, accountId)
                        // The check answers whether a retry can be skipped, so the reply is
                        // negated: true means two-factor auth is needed.
                        cc.sendSuccessResult(!noNeedToRAC)
                    }
                    return true
                } catch (e: Throwable) {
                    cc.invokeError(e.message)
                }
            }
            "twoFactorAuthByWeChat" -> {
                try {
                    // This cast throws when the caller's context is not a FragmentActivity, and
                    // the catch below reports it as an error.
                    val atyContext = cc.context as FragmentActivity
                    val shopMiddleItemInfo = cc.getParam<ShopMiddleItemInfo>("shopInfo")!!
                    val accountId = cc.getParam<String>("cUserId")!!

                    // Main is used because the check receives the activity itself.
                    cc.launchTask(Dispatchers.Main) {
                        val data = ShopPermissionController.weChatCheck(atyContext, shopMiddleItemInfo, accountId)
                        cc.sendSuccessResult(data)
                    }
                    return true
                } catch (e: Throwable) {
                    cc.invokeError(e.message)
                }
            }
            "refreshParticipateList" -> {
                cc.runTask {
                    // Posts true to the shop list refresh signal, which ShopRefreshBus holds as a
                    // single shared instance.
                    ShopRefreshBus.instance.refreshShopList.postValue(true)
                }
                return false
            }
            "checkCourseDelete" -> {
                GlobalScope.launch {
                    // A null result means no exception was thrown, which gives success. Any caught
                    // Throwable gives failure.
                    if (checkCourseDelete() == null) {
                        cc.invokeSuccess()
                    } else {
                        cc.invokeFailure()
                    }
                }
                return true
            }
        }
        // Unmatched action names, and the two catch blocks above, end here.
        return false
    }

    override fun getName(): String {
        // CC routes calls to this component by this name.
        return "shopmain-ui"
    }


    /**
     * 名称：检查课程当前是否被删除
     */
    private suspend fun checkCourseDelete(): Throwable? {
        // Any exception is returned as a value rather than thrown. This lets the caller in
        // GlobalScope choose failure without a try block. When no current course is found, nothing
        // is saved and the result is still null.
        return try {
            val courseInfo = ShopApi.courseDetailResolver.getCurCourseByProductId()
            if (courseInfo != null) {
                // Saves the found course's study info as the selected study.
                ShopMainUIApi.learningCenterResolver.saveSelectStudy(courseInfo.studyInfo)
            }
            null
        } catch (e: Throwable) {
            e
        }
    }
}
