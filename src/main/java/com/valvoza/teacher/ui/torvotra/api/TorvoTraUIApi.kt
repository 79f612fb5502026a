/*
 * Routes UI actions to one component through three call helpers, whose code is not shown here.
 * Each method sends `COMPONENT_NAME`, an action name and, where needed, a map keyed by the
 * `BIG_CLASS_*`/`REVIEW_*` constants. Navigation goes through `callSync` and ignores any return
 * value. The class list is obtained with `callForValue`. The checks wrap `callWithCallback` in
 * `suspendCoroutine` and return only the result's `isSuccess`. The teacher-side methods at the end
 * rename parameters and delegate to the big-class methods.
 */
package com.valvoza.teacher.ui.torvotra.api

import android.app.Activity
import androidx.fragment.app.Fragment
import i.i0.b.i.call.callForValue
import i.i0.b.i.call.callSync
import i.i0.b.i.call.callWithCallback
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Stateless singleton; every method passes `COMPONENT_NAME` as the target, so callers need no
 * instance or setup order.
 */
object TorvoTraUIApi {

    const val COMPONENT_NAME = "XTUI:torvotra-ui"

    /**
     * Action names sent to the component; editing a string value changes what is requested, not
     * just the Kotlin constant.
     */
    const val OBTAIN_BIG_CLASS_LIST = "obtainBigClassList"
    const val OPEN_COURSE_DETAIL = "openBigClassCourseDetail"               // 打开课程详情页，参数：app_id，class_id，class_type
    const val OPEN_BIG_CLASS_LIVING_ROOM = "openBigClassLivingRoom"         // 打开课程上直播，参数：app_id，lesson_id，room_id, room_info, room_role
    const val IS_NEW_BIG_CLASS = "isNewBigClass"                            // 是否有新课
    const val IS_EFFECTIVE_BIG_CLASS = "isEffectiveBigClass"                // 是否有效
    const val IS_PROFIT_CHECK = "profitCheck"                               // 权益检测
    const val OPEN_REVIEW_ROOM = "openBigClassReviewRoom"                   // 打开回放，参数：review_url，review_title

    /**
     * Map keys for call arguments; values are a mix of `String` and `Int`, so each map is inferred
     * as holding `Any` values.
     */
    const val BIG_CLASS_APP_ID = "bigclass_app_id"
    const val BIG_CLASS_CLASS_ID = "bigclass_class_id"
    const val BIG_CLASS_CLASS_TYPE = "bigclass_class_type"
    const val BIG_CLASS_LESSON_ID = "bigclass_lesson_id"
    const val BIG_CLASS_ROOM_ID = "bigclass_room_id"
    const val BIG_CLASS_ROOM_INFO = "bigclass_room_info"
    const val BIG_CLASS_ROOM_ROLE = "bigclass_room_role"
    const val REVIEW_URL = "bigclass_review_url"
    const val REVIEW_TITLE = "bigclass_review_title"

    /**
     * 是否有新课（异步）
     */
    suspend fun haveNewClass(activity: Activity) =
        suspendCoroutine<Boolean> { continuation ->
            callWithCallback(
                COMPONENT_NAME,
                IS_NEW_BIG_CLASS,
                context = activity
            ) { _, result ->
                continuation.resume(result.isSuccess)
            }
        }

    /**
     * 是否有效（异步）
     */
    suspend fun isEffective(activity: Activity, app_id: String?, class_id: String?): Boolean {
        // Blank or null ids return false without contacting the component, e.g. `app_id = "  "`
        // gives false immediately.
        return if (app_id.isNullOrBlank()
            || class_id.isNullOrBlank()
        ) {
            false
        } else {
            // Suspends until the callback fires; the coroutine resumes with `isSuccess`, so any
            // failure reason in the result is dropped.
            suspendCoroutine<Boolean> { continuation ->
                callWithCallback(
                    COMPONENT_NAME,
                    IS_EFFECTIVE_BIG_CLASS,
                    mapOf(
                        BIG_CLASS_APP_ID to app_id,
                        BIG_CLASS_CLASS_ID to class_id
                    ),
                    context = activity
                ) { _, result ->
                    continuation.resume(result.isSuccess)
                }
            }
        }
    }

    /**
     * 获取大班列表Fragment
     */
    fun obtainBigClassList(): Fragment? {
        // Returns `Fragment?`; callers must handle null.
        return callForValue<Fragment>(COMPONENT_NAME, OBTAIN_BIG_CLASS_LIST)
    }

    /** The teacher home's class tab. */
    fun createClassFragment(): Fragment? = obtainBigClassList()

    /**
     * 打开课程详情
     */
    fun openCourseDetail(
        app_id: String,
        class_id: String,
        class_type: Int,
    ) {
        // `class_type` goes in as an `Int`, not a string, under `BIG_CLASS_CLASS_TYPE`.
        callSync(
            COMPONENT_NAME,
            OPEN_COURSE_DETAIL,
            mapOf(
                BIG_CLASS_APP_ID to app_id,
                BIG_CLASS_CLASS_ID to class_id,
                BIG_CLASS_CLASS_TYPE to class_type
            )
        )
    }

    /**
     * 打开直播间
     */
    fun openLivingRoom(
        lesson_id: String,
        app_id: String,
        room_id: Int,
        title: String,
        role: Int,
    ) {
        // Writes every argument, including the title, to standard output before dispatching.
        println("openLivingRoom:app_id:${app_id},lesson_id:${lesson_id},room_id:${room_id},title:${title},role:${role}")

        // The title is sent under `BIG_CLASS_ROOM_INFO`, matching the key list in the
        // `OPEN_BIG_CLASS_LIVING_ROOM` comment.
        callSync(
            COMPONENT_NAME,
            OPEN_BIG_CLASS_LIVING_ROOM,
            mapOf(
                BIG_CLASS_LESSON_ID to lesson_id,
                BIG_CLASS_APP_ID to app_id,
                BIG_CLASS_ROOM_ID to room_id,
                BIG_CLASS_ROOM_INFO to title,
                BIG_CLASS_ROOM_ROLE to role
            )
        )

    }

    /**
     * 权益检测
     */
    suspend fun profitCheck(
        activity: Activity,
        app_id: String,
        class_id: String,
        lesson_id: String,
        role: Int,
    ): Boolean {
        // Unlike `isEffective`, ids are forwarded without a blank check, so empty strings reach
        // the component.
        return suspendCoroutine<Boolean> { continuation ->
            callWithCallback(
                COMPONENT_NAME,
                IS_PROFIT_CHECK,
                mapOf(
                    BIG_CLASS_APP_ID to app_id,
                    BIG_CLASS_CLASS_ID to class_id,
                    BIG_CLASS_LESSON_ID to lesson_id,
                    BIG_CLASS_ROOM_ROLE to role
                ),
                context = activity
            ) { _, result ->
                continuation.resume(result.isSuccess)
            }
        }
    }

    /** 打开直播间（老师端路由）：liveId 是直播间标题 */
    fun openTeacherLivingRoom(liveCourseId: String, appId: String, roomId: Int, liveId: String, roleType: Int) =
        openLivingRoom(liveCourseId, appId, roomId, liveId, roleType)

    /** 打开回放：liveId 是回放标题 */
    fun openTeacherReviewRoom(liveId: String, playBackUrl: String, appId: String, accountId: String, lessonId: String, roleType: Int) {
        // Only `playBackUrl` and `liveId` are sent, as `REVIEW_URL` and `REVIEW_TITLE`; the other
        // parameters do not reach the component.
        callSync(COMPONENT_NAME, OPEN_REVIEW_ROOM, mapOf(REVIEW_URL to playBackUrl, REVIEW_TITLE to liveId))
    }

    /** 打开课程详情（课程路由） */
    fun jumpToBigClass(appId: String, classId: String, classType: Int?) = openCourseDetail(appId, classId, classType ?: 0)

    /** 课程权限检测 */
    suspend fun checkClassPermission(activity: Activity, appId: String, classId: String, resourceId: String, classRoleState: Int) =
        profitCheck(activity, appId, classId, resourceId, classRoleState)
}
