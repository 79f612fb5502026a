package com.valvoza.app.ui.common.api.service

import android.app.Activity
import com.valvoza.student.ui.learning.center.api.ShopMiddleItemInfo

/** The router (`CommonUIApi.router`): opens shops, courses, shop pages and live rooms. */
interface CommonServiceApi {
    fun jumpToShop(
        activity: Activity?, shopInfo: ShopMiddleItemInfo, selectedCUserId: String?,
        onResult: ((Boolean) -> Unit)?
    )

    fun jumpToShopWithCheckUser(
        activity: Activity?, shopInfo: ShopMiddleItemInfo, selectedCUserId: String?,
        onResult: ((Boolean) -> Unit)?
    )

    fun jumpToLiveRoom(
        activity: Activity?, appId: String, cUserId: String?, userId: String?,
        aliveId: String, aliveTitle: String, isShortVideo: Boolean, onError: (() -> Unit)?,
        onDone: (() -> Unit)?
    )

    fun jumpToShopPageWithCheckUser(
        activity: Activity?, page: PageMetadata, onError: ((Throwable) -> Unit)?, onDone: (() -> Unit)?
    )

    fun jumpToHome()

    fun jumpToBigClass(activity: Activity?, options: BigClassOptions)

    fun jumpToTeacherLiveRoom(
        activity: Activity?, appId: String, aliveId: String, onError: (() -> Unit)?, onDone: (() -> Unit)?
    )

    /** Opens a teacher's live room (a teacher's live link). */
    fun openAliveRoom(activity: Activity?, appId: String, aliveId: String) =
        jumpToTeacherLiveRoom(activity, appId, aliveId, null, null)

    suspend fun switchShop(cUserId: String, userId: String, skuId: String?, autoCompleteInfoParams: String?): Boolean?

    suspend fun switchShopDirectly(cUserId: String, userId: String): Boolean?

    /** Whether [cUserId] is an account of the shop [appId] (the shop is then the current one). */
    suspend fun verifyAccount(appId: String, cUserId: String?): Boolean

    fun jumpToCourseWithCheckUser(
        activity: Activity?, course: CourseMetadata, options: JumpToCourseOptions?,
        onError: ((Throwable) -> Unit)?, onDone: (() -> Unit)?
    )

    fun jumpToCourse(
        activity: Activity?, course: CourseMetadata, options: JumpToCourseOptions?,
        onError: ((Throwable) -> Unit)? = null, onDone: (() -> Unit)? = null
    )

    fun jumpToShopPage(
        activity: Activity?, page: PageMetadata, onError: ((Throwable) -> Unit)?, onDone: (() -> Unit)?
    )

    /** Opens a lesson's live room (the study page's live card): the live course [lessonId] of the shop. */
    fun openLiveRoom(
        requireActivity: Activity, lessonId: String, contentId: String, payType: String,
        shopId: String, shopName: String, isLiving: Boolean
    ) = jumpToCourse(
        requireActivity, CourseMetadata(appId = shopId, contentAppId = contentId, resourceId = lessonId, resourceType = 4), null
    )

    /** Opens a search result's course. */
    fun navPage(activity: Activity?, options: CourseMetadata) = jumpToCourse(activity, options, null)

    /** Opens a shop's item: the shop, [onResult] told whether it opened. */
    fun openShopItem(activity: Activity?, item: ShopMiddleItemInfo, onResult: ((Boolean) -> Unit)? = null) =
        jumpToShop(activity, item, null, onResult)

    fun openCourse(activity: Activity?, courseMetadata: CourseMetadata) = jumpToCourse(activity, courseMetadata, null)

    /** Opens a course from a search row: [onBack] once it is opened, [onCreateError] when it can't be. */
    fun openCourseCompat(host: Activity?, options: CourseMetadata, onCreateError: (Throwable) -> Unit, onBack: () -> Unit) =
        jumpToCourse(host, options, null, onCreateError, onBack)

    /** Opens a course: [navigateAction] once it is opened, [errorAction] when it can't be. */
    fun openCourse(
        activity: Activity, courseMetadata: CourseMetadata, jumpOptions: JumpToCourseOptions?,
        errorAction: (Throwable) -> Unit, navigateAction: () -> Unit
    ) = jumpToCourse(activity, courseMetadata, jumpOptions, errorAction) { navigateAction() }
}
