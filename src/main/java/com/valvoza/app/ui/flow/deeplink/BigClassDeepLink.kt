/*
 * Routes deep-link intents to one of two big-class course screens after a permission check, based
 * on an integer "type" extra. handleDeepLink dispatches on that type. Each handler parses the
 * extras into a small data class, runs checkProfit, and only on success asks CommonUIApi.router to
 * jump to the course with options built from the parsed values. A failed parse, a denied check or
 * an error during the check all end in false. Otherwise the handlers return true once the jump is
 * requested, even when router is null and no jump happens.
 */
package com.valvoza.app.ui.flow.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.BigClassOptions
import com.valvoza.app.ui.common.api.service.DeepLinkHandler
import com.valvoza.app.ui.common.api.service.JumpToCourseOptions
import com.valvoza.app.ui.common.api.service.CourseMetadata
import com.valvoza.app.ui.common.api.service.createBigClassOptions
import com.valvoza.base.tools.exception.ErrorToaster
import com.valvoza.base.tools.string.StringUtils
import app.ext2.showToast
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.teacher.ui.torvotra.api.TorvoTraUIApi

/**
 * 大班课深度链接拦截器
 *
 * 处理两类跳转：
 * 1. type=1: 大班课详情页
 * 2. type=2: 大班课直播间
 *
 * 跳转流程：检查权限（checkClassPermission）→ 权限足够则路由到页面，否则 Toast 提示
 */
class BigClassDeepLink : DeepLinkHandler {

    /**
     * Extras for type 1: appId and classId must be present, while a missing classType defaults to
     * 1 and a missing roleState to 0.
     */
    data class BigClassDetail(
        val appId: String,
        val classId: String,
        val classType: Int,
        val roleState: Int
    )

    /**
     * Extras for type 2: only appId is required, missing strings become empty and missing ints
     * become 0.
     */
    data class BigClassLivingRoom(
        val appId: String,
        val roomId: Int,
        val lessonId: String,
        val classId: String,
        val roomTitle: String,
        val roleState: Int
    )

    override suspend fun handleDeepLink(context: Context?, intent: Intent): Boolean {
        /**
         * A missing "type" extra yields -1, which reaches the else branch, so the intent is
         * declined rather than routed.
         */
        val type = intent.getIntExtra("type", -1)
        return when (type) {
            1 -> handleBigClassDetail(context, intent)
            2 -> handleBigClassLivingRoom(context, intent)
            else -> false
        }
    }

    /**
     * 检查大班课权限
     */
    private suspend fun checkProfit(context: Context?,
        appId: String, classId: String, lessonId: String, roleState: Int
    ): Boolean {
        // Any throwable from resolving the activity or from the permission call is caught below
        // and reported as no permission.
        return try {
            // Uses the given context when it is an Activity, otherwise the top activity; if
            // neither exists, the throw lands in the catch below.
            val currentActivity = (context as? Activity)
                ?: ActivityUtils.getTopActivity()
                ?: throw IllegalStateException("".toString())

            // Suspends until the permission result is known, checking access for this app, class,
            // resource and role state.
            val allow = TorvoTraUIApi.checkClassPermission(
                activity = currentActivity,
                appId = appId,
                classId = classId,
                resourceId = lessonId,
                classRoleState = roleState,
            )
            if (!allow) {
                // Shows the toast and throws, so the failure is handled below
                ErrorToaster.show("你没有课程权限，请修改登录账号")
            } else {
                // Only an explicit allow from checkClassPermission yields true.
                true
            }
        } catch (error: Throwable) {
            // The error's message from ErrorToaster.toMessage is shown, and false makes the caller
            // stop before any routing.
            showToast(ErrorToaster.toMessage(error))
            false
        }
    }

    /**
     * 处理大班课详情页跳转 (type=1)
     */
    private suspend fun handleBigClassDetail(context: Context?, intent: Intent): Boolean {
        // Null means a required extra was missing, so the link is declined without a toast.
        val detail = parseBigClassDetail(intent) ?: return false

        // The detail path passes no lesson id, unlike the living-room path, which forwards
        // room.lessonId.
        val hasPermission = checkProfit(context, detail.appId, detail.classId, "", detail.roleState)
        if (!hasPermission) {
            return false
        }

        // The detail link carries no room data, so default big-class options are used.
        CommonUIApi.router?.jumpToCourse(
            activity = context as? Activity,
            course = CourseMetadata(
                appId = detail.appId,
                resourceId = detail.classId,
                resourceType = 35
            ),
            options = JumpToCourseOptions(bigClassOptions = createBigClassOptions())
        )
        return true
    }

    /**
     * 处理大班课直播间跳转 (type=2)
     */
    private suspend fun handleBigClassLivingRoom(context: Context?, intent: Intent): Boolean {
        val room = parseBigClassLivingRoom(intent) ?: return false

        // roleState is checked here and also sent on as the only entry in roles.
        val hasPermission = checkProfit(context, room.appId, room.classId, room.lessonId, room.roleState)
        if (!hasPermission) {
            return false
        }

        // Both classTitle and lessonTitle take roomTitle, and realUserId falls back to an empty
        // string when no current C user id is set.
        CommonUIApi.router?.jumpToCourse(
            activity = context as? Activity,
            course = CourseMetadata(
                appId = room.appId,
                resourceId = room.classId,
                resourceType = 35
            ),
            options = JumpToCourseOptions(
                bigClassOptions = BigClassOptions(
                    classTitle = room.roomTitle,
                    lessonTitle = room.roomTitle,
                    appId = room.appId,
                    realUserId = UserShopManager.currentCUserId.orEmpty(),
                    lessonId = room.lessonId,
                    classId = room.classId,
                    roomId = room.roomId,
                    roles = mutableListOf(room.roleState)
                )
            )
        )
        return true
    }

    private fun parseBigClassDetail(intent: Intent): BigClassDetail? {
        // runCatching turns the NullPointerException from !! into null when nullIfEmpty returns
        // null for app_id or class_id.
        return runCatching {
            BigClassDetail(
                appId = StringUtils.nullIfEmpty(intent.getStringExtra("app_id"))!!,
                classId = StringUtils.nullIfEmpty(intent.getStringExtra("class_id"))!!,
                classType = intent.getIntExtra("class_type", 1),
                roleState = intent.getIntExtra("role_state", 0)
            )
        }.getOrNull()
    }

    private fun parseBigClassLivingRoom(intent: Intent): BigClassLivingRoom? {
        return runCatching {
            // Only app_id uses !!, so this parse fails only when nullIfEmpty returns null for it;
            // other missing extras just take defaults.
            BigClassLivingRoom(
                appId = StringUtils.nullIfEmpty(intent.getStringExtra("app_id"))!!,
                roomId = intent.getIntExtra("room_id", 0),
                lessonId = intent.getStringExtra("lesson_id").orEmpty(),
                classId = intent.getStringExtra("class_id").orEmpty(),
                roomTitle = intent.getStringExtra("room_title").orEmpty(),
                roleState = intent.getIntExtra("role_state", 0)
            )
        }.getOrNull()
    }
}
