/*
 * Routes the app's navigation to courses, live rooms, big classes, shop homes and shop web pages,
 * as a singleton implementation of CommonServiceApi. Course and page jumps find a host activity,
 * falling back to the top activity, and may show an update prompt first. They then run a coroutine
 * that records the visit, checks visit rights and calls switchShopIfNeeded, before opening either
 * the course through CourseRouter or the page in the web shop. The WithCheckUser variants first
 * ask hasUserInShop on an IO coroutine; when the account has no user in that shop, they go to the
 * shop home or web shop instead. Shop switching is delegated to ShopRouter and teacher live rooms
 * to GalmeNixRouter.
 */
package com.valvoza.app.ui.common.router

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.valvoza.app.sdk.authentication.AuthenticationManager
import com.valvoza.app.sdk.core.service.consumer.learncenter.LearnCenterApi
import com.valvoza.app.sdk.statistics.apm.ApmEvent
import com.valvoza.app.sdk.statistics.apm.CourseJumpApm
import com.valvoza.app.sdk.statistics.apm.XEApm
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.AuthResult
import com.valvoza.app.ui.common.api.service.BigClassOptions
import com.valvoza.app.ui.common.api.service.CommonServiceApi
import com.valvoza.app.ui.common.api.service.CourseMetadata
import com.valvoza.app.ui.common.api.service.CourseOptionsFactory
import com.valvoza.app.ui.common.api.service.JumpToCourseOptions
import com.valvoza.app.ui.common.api.service.PageMetadata
import com.valvoza.app.ui.common.api.service.ShopAuthOptions
import com.valvoza.app.ui.common.auth.ShopAuthManager
import com.valvoza.app.ui.main.api.MainApiProvider
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.coroutine.launchCatching
import com.valvoza.base.tools.coroutine.launchCatchingResult
import com.valvoza.base.tools.coroutine.launchIo
import com.valvoza.base.tools.ext.isNotNullOrBlank
import app.ext2.showToast
import com.valvoza.base.tools.network.NetworkUtils
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.ai.AIManager
import com.valvoza.merchant.core.shop.ShopVisitRecorder
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.sdk.core.service.shop.ShopApi
import com.valvoza.merchant.sdk.core.service.update.UpdatePosition
import com.valvoza.merchant.ui.update.UpdateUIApi
import com.valvoza.shop.sdk.core.base.ResourceTypeUtils
import com.valvoza.student.ui.learning.center.api.CalendarApi
import com.valvoza.student.ui.learning.center.api.ShopMiddleItemInfo
import app.webshop.api.WebShopApi

object RouterManager : CommonServiceApi {

    /**
     * Each router is built on first access only; the default lazy mode is synchronized, so
     * concurrent first calls from IO coroutines still share one instance.
     */
    private val shopRouter by lazy { ShopRouter() }
    private val courseRouter by lazy { CourseRouter() }
    private val galmenixRouter by lazy { GalmeNixRouter() }

    /**
     * 按需切换店铺，返回切店后需要打开的课程及其跳转参数；无需切店时返回 null。
     */
    private suspend fun switchShopIfNeeded(
        activity: Activity, appId: String, cUserId: String?, opt: ShopAuthOptions?,
        checkUserId: Boolean, checkNetwork: Boolean, checkDownload: Boolean
    ): Pair<CourseMetadata, JumpToCourseOptions>? {

        // With checkNetwork set, an offline device gets null at once, so the caller opens its own
        // target without a switch and no count is added.
        if (NetworkUtils.isNetworkUnavailable() && checkNetwork) {
            return null
        }

        // When the shop status is unchanged, the visit is still counted for appId before the
        // caller goes on with its original course or page.
        if (!UserShopManager.isShopStatusChanged(appId, cUserId, checkUserId, checkDownload)) {
            AuthenticationManager.addCount(appId)
            return null
        }

        // An exception from the switch propagates to the caller's launchCatching block and skips
        // addCount. A switch whose result has no course also yields null, so the caller opens its
        // own target.
        val result = openShopWithInfo(activity, appId, cUserId, opt)
        AuthenticationManager.addCount(appId)
        val course = result.course
        return if (course != null) {
            // A course a shop switch opens goes with the default jump options.
            Pair(course, JumpToCourseOptions())
        } else null
    }

    /**
     * Looks up the current consumer's phone and unionId accounts in the shop and answers true when
     * either id is non-empty. Any throwable from the lookup answers false, which sends the
     * WithCheckUser callers to the shop home or web shop.
     */
    private suspend fun hasUserInShop(appId: String): Boolean {
        return try {
            val item = ShopAuthManager.getMoreAccountShopUserInfo(
                appId,
                ConsumerAccountManager.accountInfo2.phone_name,
                ConsumerAccountManager.accountInfo2.unionId
            )
            return item.phoneAccount.phone.isNotEmpty() || item.unionAccount.unionId.isNotEmpty()
        } catch (t: Throwable) {
            false
        }
    }

    private suspend fun openCourse(activity: Activity, course: CourseMetadata, options: JumpToCourseOptions?) {
        // Only non-download jumps with a null or blank cUserId take UserShopManager's current one;
        // a download jump keeps the blank value.
        if (course.cUserId.isNullOrBlank() && options?.isDownload != true) {
            course.cUserId = UserShopManager.currentCUserId
        }

        val opt = options ?: JumpToCourseOptions()

        // The open is marked before CourseRouter takes over, so the mark is recorded even when the
        // jump itself throws.
        CourseJumpApm.markOpenCourse(course.resourceId, course.resourceType)
        courseRouter.jumpToCourse(activity, course, opt)
    }

    /**
     * When no activity is given and none is on top, this returns without calling onError or
     * onDone. Exceptions outside the rights-check try are left to launchCatching, which holds both
     * callbacks.
     */
    private fun launchCourseJump(
        activity: Activity?, course: CourseMetadata, options: JumpToCourseOptions?,
        onError: ((Throwable) -> Unit)?, onDone: (() -> Unit)?
    ) {
        val hostActivity = activity ?: ActivityUtils.getTopActivity()
        if (hostActivity == null) {
            return
        }
        launchCatching(hostActivity, onDone, onError) {
            ShopVisitRecorder.record(course.appId, course.cUserId)
            try {
                // Rights are checked only with a known cUserId, a network and a non-download jump.
                // For example, an offline jump, or one with a blank cUserId, skips straight to the
                // shop-status step.
                if (course.cUserId.isNotNullOrBlank()
                    && !NetworkUtils.isNetworkUnavailable()
                    && options?.isDownload != true
                ) {
                    ShopApi.checkVisitRights(course.appId, course.cUserId!!)
                }
            } catch (t: Throwable) {
                // Toast text priority: a ValvozaException wrapped in a Failure, then a bare
                // ValvozaException, then the Failure content, then the throwable message, then an
                // empty string.
                val failure = t as? BaseViewModel.Failure
                val err = failure?.exception as? ValvozaException ?: t as? ValvozaException
                showToast(err?.errorMsg ?: failure?.content ?: t.message ?: "")
                // Leaving the launch block here ends the jump: after a rights failure, neither the
                // shop switch nor the course open runs.
                return@launchCatching
            }

            // Authorization state is marked only for a known cUserId; with no shopAuth registered,
            // the mark gets null.
            if (course.cUserId.isNotNullOrBlank()) {
                CourseJumpApm.markShopChecked(
                    course.resourceId,
                    course.resourceType,
                    CommonUIApi.shopAuth?.isAuthorized(course.appId, course.cUserId)
                )
            }

            // For example, isDownload null gives checkUserId true and checkDownload false, and the
            // latter is passed in the checkNetwork slot. The status check's own checkDownload
            // argument is always false on this path.
            val checkUserId = options?.isDownload != true
            val checkDownload = options?.isDownload == true

            // A download jump is the network check: offline, it opens the downloaded course without
            // a shop switch, as CourseRouter's offline download jump skips its checks.
            val switched = switchShopIfNeeded(hostActivity, course.appId, course.cUserId, options?.shopAuthOptions,
                checkUserId, checkDownload, false)

            // Null means either no switch or a switch without a course, and the original course
            // opens with the caller's options. Otherwise the switch is marked and the switched
            // course opens.
            if (switched == null) {
                openCourse(hostActivity, course, options)
            } else {
                CourseJumpApm.markShopSwitched(course.resourceId)
                openCourse(hostActivity, switched.first, switched.second)
            }
        }
    }

    /**
     * Builds a ShopMiddleItemInfo for appId from the current consumer's unionId and phone_name
     * with two empty strings. It passes false where jumpToShop passes true.
     */
    private suspend fun openShopWithInfo(
        activity: Activity, appId: String, cId: String?, options: ShopAuthOptions?
    ): AuthResult {
        return shopRouter.switchShop(
            activity,
            ShopMiddleItemInfo(
                appId,
                true,
                "",
                "",
                ConsumerAccountManager.accountInfo2.unionId,
                ConsumerAccountManager.accountInfo2.phone_name
            ),
            cId,
            false,
            options
        )
    }

    /**
     * A user present in the shop gets a real switch through jumpToShop. Otherwise the shop home
     * opens without a switch, onResult gets true, and true is posted to the shared boolean state;
     * it is posted because this block runs off the main thread.
     */
    override fun jumpToShopWithCheckUser(
        activity: Activity?, shopInfo: ShopMiddleItemInfo, selectedCUserId: String?,
        onResult: ((Boolean) -> Unit)?
    ) {
        launchIo {
            val result = hasUserInShop(shopInfo.appId)
            if (result) {
                jumpToShop(activity, shopInfo, selectedCUserId, onResult)
            } else {
                XEApm.trackEvent(ApmEvent.ANDROID_ENTER_SHOP_HOME)
                var shopName = shopInfo.shopName
                var logo = shopInfo.shopLogoUrl
                // For example, with an empty name and a present logo, a fetched non-null name
                // replaces the name, and a fetched non-null logo replaces even the existing logo.
                // A null fetch keeps both.
                if (shopInfo.shopName.isEmpty() || shopInfo.shopLogoUrl.isEmpty()) {
                    // 店铺名称或 logo 缺失时，从学习中心接口补全
                    val fetchedShop = LearnCenterApi.getShopInfo(shopInfo.appId)
                    fetchedShop?.shopName?.let { shopName = it }
                    logo = fetchedShop?.shopLogoUrl ?: logo
                }
                CalendarApi.jumpToShopHome(activity, shopInfo.appId, shopName, logo)
                onResult?.invoke(true)
                CommonUIApi.getBooleanState().postValue(true)
            }
        }
    }

    /**
     * Non-short lives become course metadata with the fixed value 4 and follow jumpToCourse; its
     * Throwable is dropped when the argument-less onError is called.
     */
    override fun jumpToLiveRoom(
        activity: Activity?, appId: String, cUserId: String?, userId: String?,
        aliveId: String, aliveTitle: String, isShortVideo: Boolean, onError: (() -> Unit)?,
        onDone: (() -> Unit)?
    ) {
        if (isShortVideo) {
            jumpToTeacherLiveRoom(activity, appId, aliveId, onError, onDone)
        } else {
            val course = CourseOptionsFactory.createCourseMetadata(
                appId, cUserId, userId, aliveId, 4, aliveTitle
            )
            jumpToCourse(
                activity, course,
                JumpToCourseOptions(),
                { onError?.invoke() },
                { onDone?.invoke() }
            )
        }
    }

    override fun jumpToShop(
        activity: Activity?, shopInfo: ShopMiddleItemInfo, selectedCUserId: String?,
        onResult: ((Boolean) -> Unit)?
    ) {
        // Without any activity, onResult gets false at once. Otherwise onResult is handed to
        // launchCatchingResult around the switch, which passes true where openShopWithInfo passes
        // false.
        val activity2 = activity ?: ActivityUtils.getTopActivity()
        if (activity2 == null) {
            onResult?.invoke(false)
        } else {
            launchCatchingResult(activity2, onResult) {
                shopRouter.switchShop(activity2, shopInfo, selectedCUserId, true)
            }
        }
    }

    /**
     * Follows the same split as jumpToShopWithCheckUser, but the shop home gets an empty name and
     * logo with no LearnCenterApi fill-in, and onDone takes the place of the result callback.
     * onError is reached only on the jumpToShopPage path.
     */
    override fun jumpToShopPageWithCheckUser(
        activity: Activity?, page: PageMetadata, onError: ((Throwable) -> Unit)?,
        onDone: (() -> Unit)?
    ) {
        launchIo {
            val result = hasUserInShop(page.appId)
            if (result) {
                jumpToShopPage(activity, page, onError, onDone)
            } else {
                XEApm.trackEvent(ApmEvent.ANDROID_ENTER_SHOP_HOME)
                CalendarApi.jumpToShopHome(
                    activity,
                    page.appId,
                    "",
                    ""
                )
                onDone?.invoke()
                CommonUIApi.getBooleanState().postValue(true)
            }
        }
    }

    override fun jumpToHome() {
        MainApiProvider.switchToHome(ActivityUtils.getTopActivity())
    }

    override fun jumpToBigClass(activity: Activity?, options: BigClassOptions){
        // cUserId is passed empty and no callbacks are given; the options travel in
        // bigClassOptions down to CourseRouter.
        jumpToCourse(
            activity,
            CourseOptionsFactory.createCourseMetadata(options.appId, "", options.realUserId,
                options.classId, 35, options.lessonTitle, options.imageUrl),
            JumpToCourseOptions(bigClassOptions = options), null, null
        )
    }

    override fun jumpToTeacherLiveRoom(
        activity: Activity?, appId: String, aliveId: String,
        onError: (() -> Unit)?, onDone: (() -> Unit)?
    ) {
        // The jump runs only when the prompt callback reports false; on true, neither onError nor
        // onDone fires. The router's boolean then selects onDone for true and onError for false.
        UpdateUIApi.showUpdateIfNeeded(UpdatePosition.course, 4) {
            if (!it) {
                galmenixRouter.jumpToTeacherLiveRoom(activity, appId, aliveId) {
                    if (it) {
                        onDone?.invoke()
                    } else {
                        onError?.invoke()
                    }
                }
            }
        }
    }

    override suspend fun switchShop(
        cUserId: String, userId: String, skuId: String?, autoCompleteInfoParams: String?
    ): Boolean? {
        // Exceptions become null here so that the mapping below reports them as false.
        val r = try {
            shopRouter.switchShop(cUserId, userId, skuId, autoCompleteInfoParams)
        } catch (t: Throwable) {
            null
        }
        // 切店成功返回 true，未切换返回 null，出现异常返回 false
        return when {
            r == true -> true
            r == false -> null
            else -> false
        }
    }

    /**
     * A null or blank cUserId returns false without calling ShopRouter; unlike switchShop,
     * exceptions from the call propagate.
     */
    override suspend fun verifyAccount(appId: String, cUserId: String?): Boolean =
        !cUserId.isNullOrBlank() && shopRouter.switchShop(appId, cUserId, null, null)

    override suspend fun switchShopDirectly(cUserId: String, userId: String): Boolean? {
        // Returns true whenever setCurrentShop returns normally; an exception from it propagates
        // to the caller.
        shopRouter.setCurrentShop(cUserId, userId, false)
        return true
    }

    override fun jumpToCourseWithCheckUser(
        activity: Activity?,
        course: CourseMetadata,
        options: JumpToCourseOptions?, onError: ((Throwable) -> Unit)?, onDone: (() -> Unit)?
    ) {
        // With no user in the shop, the web shop opens the course's jumpUrl, or an empty url when
        // that is null, and then onDone fires; onError is not used on that path.
        launchIo {
            if (hasUserInShop(course.appId)) {
                jumpToCourse(activity, course, options, onError, onDone)
            } else {
                WebShopApi.jumpToWebShop(
                    appId = course.appId,
                    url = course.jumpUrl ?: ""
                )
                onDone?.invoke()
            }
        }
    }

    override fun jumpToCourse(
        activity: Activity?, course: CourseMetadata,
        options: JumpToCourseOptions?, onError: ((Throwable) -> Unit)?, onDone: (() -> Unit)?
    ) {
        Logger.log("jumpToCourse. course[${course.appId}|${course.resourceId}|${course.resourceTitle}")
        // Null options, or options with isCheckUpdateOnIntercept, show the update prompt first and
        // continue only when its callback reports false. Other options jump at once.
        if (options == null || options.isCheckUpdateOnIntercept) {
            UpdateUIApi.showUpdateIfNeeded(UpdatePosition.course, course.resourceType) {
                if (!it) {
                    launchCourseJump(activity, course, options, onError, onDone)
                }
            }
        } else {
            launchCourseJump(activity, course, options, onError, onDone)
        }
    }

    override fun jumpToShopPage(
        activity: Activity?, page: PageMetadata,
        onError: ((Throwable) -> Unit)?, onDone: (() -> Unit)?
    ) {
        Logger.log("jumpToShopPage. page[${page.appId}|${page.cUserId}|${page.url}]")
        val hostActivity = activity ?: ActivityUtils.getTopActivity()
        // Returns without calling either callback when no activity is available.
        if (hostActivity == null) {
            return
        }

        launchCatching(hostActivity, onDone, onError) {
            // A page at AIManager.currentUrl switches with ShopAuthOptions(false, true); any other
            // page leaves ShopRouter's options null.
            val useMobileLogin = page.url == AIManager.currentUrl
            val opt = if (useMobileLogin) ShopAuthOptions(false, true) else null
            // checkUserId and checkDownload are on and checkNetwork is off, so an offline device
            // still goes through the shop-status check.
            val switched = switchShopIfNeeded(hostActivity, page.appId, page.cUserId, opt,
                true, false, true)

            // With no switch, or a switch without a course, the page opens in the web shop. A
            // switch that yields a course opens that course instead of the page.
            if (switched == null) {
                WebShopApi.jumpToWebShop(
                    appId = page.appId,
                    url = page.url
                )
            } else {
                openCourse(hostActivity, switched.first, switched.second)
            }
        }
    }
}
