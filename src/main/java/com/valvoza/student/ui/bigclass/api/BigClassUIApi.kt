/*
 * Wraps calls into the bigclass-ui component, addressed by MODULE_NAME and the METHOD_ constants,
 * so callers never build module names or argument maps themselves. Arguments travel in maps keyed
 * by the constants below, which the receiving module reads under the same strings. The two suspend
 * checks turn an async callback into a Boolean through suspendCoroutine. The list fragment is
 * fetched synchronously, and the open methods send their request without returning anything.
 */
package com.valvoza.student.ui.bigclass.api

import android.app.Activity
import androidx.fragment.app.Fragment
import component.bridge.callComponent
import component.bridge.callComponentAsync
import component.bridge.callComponentForResult
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object BigClassUIApi {

    const val APPID_KEY = "appid"
    const val CLASSID_KEY = "classid"

    /**
     * The class's app id is sent under this key by the course-detail and effectiveness calls and
     * by the living-room call, so changing the string breaks the lookup on the receiving side.
     */
    const val BIG_CLASS_APP_ID_KEY = "bigclass_app_id"

    const val BIG_CLASS_CLASS_ID_KEY = "bigclass_class_id"

    const val BIG_CLASS_CLASS_TYPE_KEY = "bigclass_class_type"

    const val BIG_CLASS_ROOM_ID_KEY = "bigclass_room_id"

    const val BIG_CLASS_ROOM_INFO_KEY = "bigclass_room_info"

    const val BIG_CLASS_ROOM_ROLE_KEY = "bigclass_room_role"

    const val LESSON_ID_KEY = "bigclass_lesson_id"

    /**
     * The REVIEW_ keys are used only by openBigClassReviewRoom, which sends app id and lesson id
     * under its own keys rather than BIG_CLASS_APP_ID_KEY and LESSON_ID_KEY.
     */
    const val REVIEW_URL_KEY = "bigclass_review_url"

    const val REVIEW_TITLE_KEY = "bigclass_review_title"

    const val REVIEW_IMG_KEY = "bigclass_review_img"

    const val REVIEW_APP_ID_KEY = "bigclass_review_app_id"

    const val REVIEW_REAL_USER_ID_KEY = "bigclass_review_real_user_id"

    const val REVIEW_REAL_LESSON_ID_KEY = "bigclass_review_real_lesson_id"


    /**
     * Every call in this object targets this component name, and each METHOD_ constant below is
     * resolved within it.
     */
    const val MODULE_NAME = "XSUI:bigclass-ui"

    //获取大班课直播模块Fragment对象
    const val METHOD_OBTAIN_BIG_CLASS_LIST = "obtainBigClassList"

    //打开大班课详情
    const val METHOD_OPEN_COURSE_DETAIL = "openBigClassCourseDetail"

    //打开直播间
    const val METHOD_OPEN_LIVING_ROOM = "openBigClassLivingRoom"

    //打开回放间
    const val METHOD_OPEN_REVIEW_ROOM = "openBigClassReviewRoom"

    //是否有新加入的大班课
    const val METHOD_IS_NEW_BIG_CLASS = "isNewBigClass"


    //是否是有效的大班课
    const val METHOD_IS_EFFECTIVE_BIG_CLASS = "isEffectiveBigClass"

    /**
     * 是否有新大班课
     */
    suspend fun haveNewClass(activity: Activity): Boolean {
        // The callback resumes the coroutine once with result.isSuccess (the module answers a new
        // class with success, none with failure). If it never
        // fires, the caller stays suspended. If it fires twice, the second resume throws
        // IllegalStateException.
        return suspendCoroutine { continuation ->
            callComponentAsync(
                MODULE_NAME,
                METHOD_IS_NEW_BIG_CLASS,
                call = activity
            ) { _, result ->
                continuation.resume(result.isSuccess)
            }
        }
    }

    /**
     * 是否是有效的大班课
     */
    suspend fun isEffective(activity: Activity, appId: String?, classId: String?): Boolean {
        // Null or blank ids return false at once without calling the module, so a false result
        // does not tell missing input apart from an ineffective class.
        if (appId.isNullOrBlank() || classId.isNullOrBlank()) return false
        // As in haveNewClass, the coroutine resumes with the callback's isSuccess; the ids are
        // smart-cast to non-null after the check above and sent along with the activity.
        return suspendCoroutine { continuation ->
            callComponentAsync(
                MODULE_NAME,
                METHOD_IS_EFFECTIVE_BIG_CLASS,
                mapOf(BIG_CLASS_APP_ID_KEY to appId, BIG_CLASS_CLASS_ID_KEY to classId),
                activity
            ) { _, result ->
                continuation.resume(result.isSuccess)
            }
        }
    }


    /**
     * 获取大班课列表fragment对象
     */
    fun getBigClassListFragment(): Fragment? {
        // This lookup is synchronous and its return type allows null, so callers must check the
        // result before attaching the fragment.
        return callComponentForResult<Fragment>(
            MODULE_NAME, METHOD_OBTAIN_BIG_CLASS_LIST
        )
    }


    @Deprecated(message = "统一使用讲师端课程详情节目")
    fun openBigClassCourseDetail(app_id: String, class_id: String, type: Int) {
        callComponent(
            MODULE_NAME,
            METHOD_OPEN_COURSE_DETAIL,
            mapOf(
                BIG_CLASS_APP_ID_KEY to app_id,
                BIG_CLASS_CLASS_ID_KEY to class_id,
                BIG_CLASS_CLASS_TYPE_KEY to type
            )
        )
    }


    fun openBigClassLivingRoom(lesson_id: String, app_id: String, roomId: Int, title: String, role: Int) {
        println("openLivingRoom:app_id:" + app_id + ",lesson_id:" + lesson_id + ",room_id:" + roomId + ",title:" + title + ",role:" + role)
        // The title is sent under BIG_CLASS_ROOM_INFO_KEY, while roomId and role go as Ints, so
        // the map mixes String and Int values.
        callComponent(
            MODULE_NAME, METHOD_OPEN_LIVING_ROOM, mapOf(
                LESSON_ID_KEY to lesson_id,
                BIG_CLASS_APP_ID_KEY to app_id,
                BIG_CLASS_ROOM_ID_KEY to roomId,
                BIG_CLASS_ROOM_INFO_KEY to title,
                BIG_CLASS_ROOM_ROLE_KEY to role,
            )
        )
    }


    /**
     * Forwards its arguments unchanged and in the same order to openBigClassLivingRoom.
     */
    fun enterLiveRoom(lessonId: String, appId: String, roomId: Int, title: String, role: Int) =
        openBigClassLivingRoom(lessonId, appId, roomId, title, role)

    fun openBigClassReviewRoom(
        title: String,
        url: String,
        appId: String,
        realUserId: String,
        lessonId: String
    ) {
        // The lesson id is sent under REVIEW_REAL_LESSON_ID_KEY rather than LESSON_ID_KEY, so the
        // review room reads it under a different key from the living room.
        callComponent(
            MODULE_NAME, METHOD_OPEN_REVIEW_ROOM, mapOf(
                REVIEW_URL_KEY to url,
                REVIEW_TITLE_KEY to title,
                REVIEW_APP_ID_KEY to appId,
                REVIEW_REAL_USER_ID_KEY to realUserId,
                REVIEW_REAL_LESSON_ID_KEY to lessonId
            )
        )

    }

}
