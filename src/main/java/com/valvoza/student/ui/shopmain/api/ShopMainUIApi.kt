package com.valvoza.student.ui.shopmain.api

import android.app.Activity
import androidx.fragment.app.Fragment
import com.valvoza.student.ui.learning.center.api.ShopMiddleItemInfo
import component.bridge.callAction
import component.bridge.callComponent
import component.bridge.callWithCallback
import component.bridge.getResult
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Every call in this object targets COMPONENT_NAME.
 */
object ShopMainUIApi {

    const val COMPONENT_NAME: String = "shopmain-ui"

    const val JUMP_SHOP_MAIN = "jumpShopMain"

    const val JUMP_SHOP_SEl_PAGE = "showShopSelActivity"

    /**
     * 跳转免费课页面
     */
    const val JUMP_FREE_COURSE_SUB_PAGE = "jumpFreeCourseSubPage"

    /**
     * 跳转店铺主页
     */
    fun jumpShopMainDetail(appId: String?, isShowFree: Boolean = false) {
        // A null appId skips both calls, so nothing opens and no error is raised.
        appId?.let {
            it.isBlank()
            COMPONENT_NAME.callComponent(
                JUMP_SHOP_MAIN,
                mapOf(
                    "app_id" to it,
                    "is_show_free" to isShowFree
                )
            )
        }
    }

    /**
     * 选择店铺页
     * @param isShowLogout 是否展示注销按钮;
     * @param canBackSelCharacterPage 是否需要返回到选择角色页面;
     * @return 选择页返回的结果
     */
    suspend fun jumpShopSelPage(
        isShowLogout: Boolean = false,
        canBackSelCharacterPage: Boolean = false,
        viewOrigin: String = "其他"
    ): Boolean =
        suspendCoroutine {
            // The caller stays suspended until the page's callback runs. A second invocation of
            // the callback would throw, because a continuation can be resumed only once.
            COMPONENT_NAME.callWithCallback(
                JUMP_SHOP_SEl_PAGE,
                mapOf(
                    "is_show_logout" to isShowLogout,
                    "can_back_sel_character_page" to canBackSelCharacterPage,
                    "view_origin" to viewOrigin
                )
            ) { _, result ->
                it.resume(result.getDataItem(GET_JUMP_RESULT, false))
            }
        }

    suspend fun backToShopSelect(isShowLogout: Boolean) = jumpShopSelPage(isShowLogout)

    suspend fun openShopList() = jumpShopSelPage()

    /** Shows all the user's shops on the shop list page, which loads them itself ([refresh] is not sent). */
    suspend fun loadShopInfo(refresh: Boolean = true) = jumpShopSelPage()

    /**
     * 跳免费课页面
     */
    fun jumpFreeCourseSubPage(
        appId: String,
        resId: String,
        resType: Int,
        contentAppId: String
    ) {
        COMPONENT_NAME.callAction(
            JUMP_FREE_COURSE_SUB_PAGE,
            mapOf(
                "app_id" to appId,
                "res_id" to resId,
                "res_type" to resType,
                "content_app_id" to contentAppId
            )
        )
    }

    /**
     * 跳转结果标识
     */
    const val GET_JUMP_RESULT = "click"

    fun openShopMain() = COMPONENT_NAME.callAction("jumpRecycleBin")

    /** The student's participated-shop list page from the shop main component (null if none). */
    fun getShopMainFragment(): Fragment? = getResult(COMPONENT_NAME, "getParticipateShopFragment")

    /** Asks the shop main component to reload the participated-shop list. */
    fun refreshShopData() = COMPONENT_NAME.callAction("refreshParticipateList")

    fun openRecycleBin(isSwitchCourse: Boolean) =
        COMPONENT_NAME.callAction("jumpRecycleBin", mapOf("is_switch_course" to isSwitchCourse))

    /** Opens the shop's main page for the shop user [cUserId]. */
    fun openShop(activity: Activity, info: ShopMiddleItemInfo, cUserId: String?) = jumpShopMainDetail(info.appId)

    /** Whether the shop shows its main page to a chosen shop user. */
    fun isVisible(info: ShopMiddleItemInfo, cUserId: String?): Boolean = info.isShowApp && !cUserId.isNullOrBlank()

    /** Tells the shop main component that the main screen switched its tab itself. */
    fun setTabSwitched(switched: Boolean) = COMPONENT_NAME.callAction("setTabSwitched", mapOf("switched" to switched))

    fun defaultShowRedDot(): Boolean = getResult(COMPONENT_NAME, "defaultShowRedDot") ?: false
}
