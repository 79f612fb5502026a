/*
 * Adapts BigclassApi requests to the shapes the lecturer's classroom calls. Most functions pass
 * their arguments straight to one request. Several read the app, lesson, room and user ids from
 * LivePresenter.roomInfo, so they address the right lesson only after that shared room info is
 * filled in. getLessonDetailNew flattens the base-info answer into a lesson record and a teacher
 * record. The message, mic and camera helpers turn a null answer into Unit or false. The two
 * RoomInfo extensions answer role questions, and one of them reads the member list that
 * MemberDataController holds.
 */
package com.valvoza.teacher.ui.torvotra.presenter

import app.bigclass.room2.RoomInfo
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.BigclassBaseInfoResp
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.BigclassResponse
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import kotlinx.coroutines.flow.flow
import org.json.JSONArray

// The big-class requests the teacher's classroom makes, in the forms LivePresenter calls, over BigclassApi's own.
/** 课节详情：the room's initialize answer in the teacher's form (lesson, lecturer). */
suspend fun BigclassApi.getLessonDetailNew(appId: String, lessonId: String, userId: String = ""): BigclassBaseInfoResp.Data? =
    baseInfo(appId, lessonId)?.let { d ->
        val l = d.lessonInfo ?: BigclassResponse.LessonInfo()
        // A missing lessonInfo is replaced by an empty LessonInfo, so the lesson fields take its
        // defaults; the user and teacher parts are read as the answer gives them.
        val u = d.userInfo
        // The lesson record mixes fields of the lesson (state, SDK app id, room, stop time) with
        // the user's id, sig, video and whiteboard settings and forbid flags, in the constructor's
        // positional order.
        BigclassBaseInfoResp.Data(
            BigclassBaseInfoResp.Lesson(
                l.aliveState, l.sdkAppId, u.userId, u.realUserId, u.universalUnionId, l.appId, u.userName, u.userSig,
                l.lessonId, l.roomId, l.stopTime, u.hiddenVideo, u.syncWhiteboard, 0, u.forbidBoard, u.forbidMicrophone
            ),
            BigclassBaseInfoResp.Teacher(d.teacherInfo.userId, d.teacherInfo.nickname, d.teacherInfo.realUserId)
        )
    }

/**
 * The app id comes from the caller, but the user and lesson come from the current roomInfo.
 */
suspend fun BigclassApi.openClassRecord(appId: String) = beginRecord(appId, LivePresenter.roomInfo.userId, LivePresenter.roomInfo.lessonId)

/**
 * This always asks for the live state, whatever state the lesson is in now.
 */
suspend fun BigclassApi.change2ClassState(appId: String, lessonId: String) = lessonState(appId, lessonId, RoomInfo.STATE_LIVE)

/** 隐藏视频：1 shows the lecturer's video with the class, 2 hides it before class. */
suspend fun BigclassApi.updateHiddenVideoState(appId: String, lessonId: String, state: Int) =
    saveVideoExpand(appId, lessonId, state == 1)

suspend fun BigclassApi.getRoomStyle(appId: String) = skin(appId)

/**
 * This collects a flow whose block emits the user list; each emitted Result replaces users.
 * getOrThrow rethrows a failed Result to the caller. If nothing is emitted, the empty list is
 * returned.
 */
suspend fun BigclassApi.getUserList(roomId: String, room: RoomInfo): ArrayList<UserInfo> {
    var users = ArrayList<UserInfo>()
    flow<Result<ArrayList<UserInfo>>> {
        emitUserList(roomId, room)
    }.collect { users = it.getOrThrow() }
    return users
}

suspend fun BigclassApi.getRoomUserList(appId: String, lessonBelongAppId: String, lessonId: String) = userList(appId, lessonBelongAppId, lessonId)

/**
 * This revokes with the account's union id and the current room's ids. A null answer becomes Unit,
 * so the declared Any is never null, unlike revokeMsg below, which returns the answer as it is.
 */
suspend fun BigclassApi.changeStateOfMessage(msgId: String): Any = msgRevoke(ConsumerAccountManager.instance.unionId, LivePresenter.roomInfo.lessonBelongAppId, LivePresenter.roomInfo.lessonId, msgId) ?: Unit

suspend fun BigclassApi.revokeMsg(appId: String, lessonBelongAppId: String, lessonId: String, msgId: String) =
    msgRevoke(ConsumerAccountManager.instance.unionId, lessonBelongAppId, lessonId, msgId)

/**
 * The room id is sent as a string and isMixContent is inverted before it is sent: a mixed message
 * (true) goes out as false. A null answer becomes Unit.
 */
suspend fun BigclassApi.saveInvisibleWhiteBoardMessage(
    msgId: String, content: String, isMixContent: Boolean, atUsers: JSONArray?, srcMsgId: String?,
    srcMsgContent: String?, srcUserName: String?, srcUserId: String?
) : Any = msgSave(
    ConsumerAccountManager.instance.unionId, LivePresenter.roomInfo.lessonBelongAppId, LivePresenter.roomInfo.lessonId, LivePresenter.roomInfo.roomId.toString(),
    msgId, LivePresenter.roomInfo.userId, LivePresenter.roomInfo.userRealUserId, content, !isMixContent, atUsers, srcMsgId, srcMsgContent, srcUserName, srcUserId
) ?: Unit

suspend fun BigclassApi.getMultiScreen(appId: String, lessonId: String) = multiScreenGet(appId, lessonId)

suspend fun BigclassApi.addMultiScreen(appId: String, lessonId: String, puppetId: String, controllerId: String) =
    multiScreenStore(appId, lessonId, puppetId, controllerId)

/**
 * Reads "operation_flag" from the answer; a null answer or a missing key gives false.
 */
suspend fun BigclassApi.checkMicStatus(): Boolean =
    checkMicStatus(LivePresenter.roomInfo.lessonBelongAppId, LivePresenter.roomInfo.userId, LivePresenter.roomInfo.lessonId)?.get("operation_flag")?.asBoolean ?: false

/**
 * Same rule as the mic check: no answer or no flag means false.
 */
suspend fun BigclassApi.checkCameraStatus(): Boolean =
    checkCameraStatus(LivePresenter.roomInfo.lessonBelongAppId, LivePresenter.roomInfo.userId, LivePresenter.roomInfo.lessonId)?.get("operation_flag")?.asBoolean ?: false

/** true when the text holds a sensitive word (the server's check fails). */
suspend fun BigclassApi.checkSensitive(text: String): Boolean =
    runCatching { checkSensitiveWords(LivePresenter.roomInfo.lessonBelongAppId, text) }.isFailure

// 屏幕录制 (the class recording) in OpenClassRecordPresenter's form
suspend fun BigclassApi.start(appId: String, userId: String, lessonId: String) = beginRecord(appId, userId, lessonId)

/**
 * Resuming goes through resumeRecord2, while start, pause and stop use the plain requests.
 */
suspend fun BigclassApi.resume(appId: String, lessonId: String) = resumeRecord2(appId, lessonId)

suspend fun BigclassApi.pause(appId: String, lessonId: String) = pauseRecord(appId, lessonId)

suspend fun BigclassApi.stop(appId: String, lessonId: String) = stopRecord(appId, lessonId)

// The room's broadcasts (IMBroadcastController) save each change over BigclassApi's own requests.
suspend fun BigclassApi.updateOnBoardState(appId: String, userId: String, lessonId: String, state: Boolean, isStudent: Boolean, isAssistant: Boolean) =
    savePlatformStatus(appId, userId, lessonId, state, isStudent, isAssistant)

/**
 * Only the microphone variant defaults flag2 to false; the camera variant below requires it.
 */
suspend fun BigclassApi.banOrAllowMicrophone(appId: String, userId: String, lessonId: String, forbid: Boolean, isAll: Boolean, flag: Boolean, flag2: Boolean = false) =
    saveMicStatus2(appId, userId, lessonId, forbid, isAll, flag, flag2)

suspend fun BigclassApi.banOrAllowCamera(appId: String, userId: String, lessonId: String, forbid: Boolean, isAll: Boolean, flag: Boolean, flag2: Boolean) =
    saveCameraStatus2(appId, userId, lessonId, forbid, isAll, flag, flag2)

suspend fun BigclassApi.banOrAllowWords(appId: String, userId: String, lessonId: String, forbid: Boolean, isAll: Boolean, operationObject: Boolean) =
    saveWordsStatus(appId, userId, lessonId, forbid, isAll, operationObject)

suspend fun BigclassApi.banOrAllowDrawBoard(appId: String, userId: String, lessonId: String, forbid: Boolean, isAll: Boolean, operationObject: Boolean) =
    saveBoardStatus2(appId, userId, lessonId, forbid, isAll, operationObject)

/**
 * The third flag is derived: it is true only when the user is neither student nor assistant. For
 * example, isStudent=false with isAssistant=true sends false, true.
 */
suspend fun BigclassApi.zoomBoard(appId: String, userId: String, lessonId: String, state: Boolean, onBoardMode: Boolean, isStudent: Boolean, isAssistant: Boolean) =
    saveZoomStatus(appId, userId, lessonId, state, onBoardMode, !isStudent && !isAssistant, isAssistant)

suspend fun BigclassApi.updateFileBoardSynchronization(appId: String, lessonId: String, isSync: Int, wbId: String, page: Int) =
    updateWhiteboardStatus(appId, lessonId, isSync, wbId, page)

suspend fun BigclassApi.delayCloseClass(appId: String, lessonId: String, delay: Int) = delayEndClass(appId, lessonId, delay)

/**
 * This shares saveVideoExpand with updateHiddenVideoState, but passes shrink directly instead of
 * comparing a state code.
 */
suspend fun BigclassApi.openRoomShrinkMode(appId: String, lessonId: String, shrink: Boolean) = saveVideoExpand(appId, lessonId, shrink)

fun RoomInfo.isLecturer(uid: String) = isTeacher(uid)

/**
 * Looks the uid up in MemberDataController's member data, not in the receiver. An unknown uid
 * gives a null role, so the result is false.
 */
fun RoomInfo.isAssistant(uid: String) =
    com.valvoza.teacher.ui.torvotra.manager.MemberDataController.getMemberData().find { it.userId == uid }?.role == UserInfo.Role.Assistant

/**
 * Sends the board's max page and wb id through updateBoradMaxPage, with the name as the API spells
 * it.
 */
suspend fun BigclassApi.updateBoardCurrentFile(appId: String, lessonId: String, maxPage: Int, wbId: String) =
    updateBoradMaxPage(appId, lessonId, maxPage, wbId)
