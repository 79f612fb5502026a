/*
 * Builds the suspend work a LivePresenter runs for the big-class screens: paged lesson lists, one
 * day's calendar lessons, chat message save and revoke, mic and camera state, and the room's
 * startup data. Most of these return a suspend CoroutineScope lambda instead of running, so the
 * work starts only when the caller invokes that lambda; the three functions at the end are plain
 * suspend functions that run when called. lessonInfoTask writes the shared LivePresenter.roomInfo,
 * and msgSaveTask later reads its ids from that same object, so the room has to be filled before
 * saved messages carry its ids.
 */
package com.valvoza.student.ui.bigclass.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.bigclass.room.RoomInfo
import app.json.getGson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.base.ui.base.BaseViewModel.DataPage
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.student.ui.bigclass.manager.MemberDataController
import com.valvoza.student.ui.bigclass.model.ClassItemInfo
import com.valvoza.student.ui.bigclass.model.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.toList
import org.json.JSONArray

/** The student's role in big-class requests (role_state). */
private const val STUDENT_ROLE_STATE = 1

/**
 * Accepts the calendar payload in either shape. A null or JSON-null element gives an empty list, a
 * bare array is used as it is, and an object supplies its "list" array, or nothing if that key is
 * missing. Any other element, such as a primitive, makes Gson's asJsonObject throw.
 */
private fun JsonElement?.toClassItems(): List<ClassItemInfo> {
    val array = when {
        this == null || isJsonNull -> JsonArray()
        isJsonArray -> asJsonArray
        else -> asJsonObject.getAsJsonArray("list") ?: JsonArray()
    }
    // Each element is mapped to a ClassItemInfo on its own, with a Gson instance from
    // getGson(true).
    return array.map { getGson(true).fromJson(it, ClassItemInfo::class.java) }
}

/** One page of the user's lessons in the given state. */
internal fun LivePresenter.classListTask(
    status: LivePresenter.ClassStatus,
    search: String,
    page: Int
): suspend CoroutineScope.() -> DataPage<ClassItemInfo> = {
    val result = BigclassApi.courseList(
        bigClassStatus[status] ?: 0, search, page, LivePresenter.PAGE_SIZE, STUDENT_ROLE_STATE
    )
    val list = result?.list?.map { getGson(true).fromJson(it, ClassItemInfo::class.java) } ?: emptyList()
    DataPage(page, page * LivePresenter.PAGE_SIZE < (result?.total ?: 0), list)
}

/** The lessons of one day ("yyyy-MM-dd"), from the calendar list (cached copy first, then the server's). */
internal fun LivePresenter.calendarListTask(time: String): suspend CoroutineScope.() -> List<ClassItemInfo> = {
    BigclassApi.calendarList(time, STUDENT_ROLE_STATE).toList().lastOrNull()?.data?.data.toClassItems()
}

/**
 * Wraps the call so the presenter can launch it in its own scope. isAbandon is passed straight
 * through, and the same holds for the camera task below.
 */
internal fun LivePresenter.saveMicStatusTask(isAbandon: Boolean): suspend CoroutineScope.() -> Unit = {
    saveMicStatus(isAbandon)
}

internal fun LivePresenter.saveCameraStatusTask(isAbandon: Boolean): suspend CoroutineScope.() -> Unit = {
    saveCameraStatus(isAbandon)
}

/**
 * All room ids come from the shared LivePresenter.roomInfo rather than from parameters. The flag
 * after content is sent as !isMixContent, so a mixed-content message is sent with false. The four
 * src fields describe a quoted message and may all be null.
 */
internal fun LivePresenter.msgSaveTask(
    msgId: String,
    isMixContent: Boolean,
    content: String,
    atUsers: JSONArray?,
    srcMsgId: String?,
    srcMsgContent: String?,
    srcUserName: String?,
    srcUserId: String?
): suspend CoroutineScope.() -> Any? = {
    val room = LivePresenter.roomInfo
    BigclassApi.msgSave(
        room.userUnionId, room.lessonBelongAppId, room.lessonId, room.roomId.toString(), msgId,
        room.userId, room.userRealUserId, content, !isMixContent, atUsers,
        srcMsgId, srcMsgContent, srcUserName, srcUserId
    )
}

/**
 * Defers msgRevokeAction until the returned lambda is invoked.
 */
internal fun LivePresenter.msgRevokeTask(msgId: String): suspend CoroutineScope.() -> Any? = {
    msgRevokeAction(msgId)
}

/**
 * Fills the shared room from the lesson's initial data; a room that can't be joined (no SDK id,
 * user, signature or room) fails.
 */
internal fun LivePresenter.lessonInfoTask(
    lessonId: String,
    appId: String,
    roomId: Int,
    role: Int
): suspend CoroutineScope.() -> RoomInfo = {
    val room = LivePresenter.roomInfo
    room.lessonId = lessonId
    room.lessonBelongAppId = appId
    room.roomId = roomId
    room.role = role
    BigclassApi.baseInfo(appId, lessonId)?.let { base ->
        base.lessonInfo?.let {
            room.SdkId = it.sdkAppId
            room.LessonBelongClassId = it.classId
            room.LessonStartTime = it.startTime
            // The server's room id replaces the one passed in only when it is non-zero. For
            // example, passed 0 and server 123 gives 123, while passed 55 and server 0 keeps 55.
            if (it.roomId != 0) room.roomId = it.roomId
            room.lessonStatus = it.aliveState
        }
        // User and teacher fields are copied only when baseInfo returns a value. If it returns
        // null, only the four values passed in are set, and isValid below decides whether that
        // room is enough.
        room.userId = base.userInfo.userId
        room.userRealUserId = base.userInfo.realUserId
        room.userUnionId = base.userInfo.universalUnionId
        room.UserNickname = base.userInfo.userName
        room.UserSig = base.userInfo.userSig
        // The server sends these two flags as numbers: 1 means true, and any other value means
        // false.
        room.isHiddenVideo = base.userInfo.hiddenVideo == 1
        room.isSyncWhiteboard = base.userInfo.syncWhiteboard == 1
        room.teacherId = base.teacherInfo.userId
        room.teacherNickname = base.teacherInfo.nickname
        room.teacherRealUserId = base.teacherInfo.realUserId
    }
    if (!room.isValid()) throw ValvozaException(-1, "班课接口参数错误，暂时无法进入")
    LivePresenter.roomId = room.roomId.toString()
    room
}

/** Hands each user list to the member list. */
internal fun LivePresenter.memberListBlock(
    lifecycleOwner: LifecycleOwner
): (LiveData<Result<ArrayList<UserInfo>>>) -> Unit = { live ->
    live.observe(lifecycleOwner) { result ->
        result.getOrNull()?.let { MemberDataController.updateMembers(it) }
    }
}

/**
 * suc is passed before error here because the package-level checkSensitive takes its callbacks in
 * that order.
 */
internal suspend fun LivePresenter.checkSensitiveTask(text: String, error: (Throwable) -> Unit, suc: () -> Unit) =
    com.valvoza.student.ui.bigclass.presenter.checkSensitive(text, suc, error)

/**
 * Runs checkMicStatus now and hands its Boolean to suc; the camera check below works the same way.
 */
internal suspend fun LivePresenter.checkMicStatusTask(suc: (Boolean) -> Unit) = checkMicStatus(suc)

internal suspend fun LivePresenter.checkCameraStatusTask(suc: (Boolean) -> Unit) = checkCameraStatus(suc)
