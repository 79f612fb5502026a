/*
 * Fetches a lesson's user list from the API and refreshes the shared id and board caches in
 * UserInfo. It then parses each user record into a UserInfo while feeding the avatar caches, and
 * emits the list once as a success. Errors in the board section are swallowed; errors elsewhere
 * propagate to the collector.
 */
package com.valvoza.student.ui.bigclass.presenter

import com.valvoza.student.ui.bigclass.manager.ChatDataController
import com.google.gson.reflect.TypeToken
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import app.json.getGson
import com.valvoza.student.ui.bigclass.model.UserInfo
import app.bigclass.room.RoomInfo
import app.bigclass.room.toRole
import app.bigclass.switchmap.video.BoardDetail
import kotlinx.coroutines.flow.FlowCollector

/**
 * 获取用户列表 Flow
 *
 * @param appId 应用 ID
 * @param room 直播间信息
 */
suspend fun FlowCollector<Result<ArrayList<UserInfo>>>.getUserListFlow(
    appId: String,
    room: RoomInfo
) {
    // This list stays empty, and is still emitted, when the response or its user data is null.
    val list = ArrayList<UserInfo>()
    val response = BigclassApi.getUserList(appId, room.lessonBelongAppId, room.lessonId)
    // A null response passes empty lists to all three id updates.
    UserInfo.updateUserIdList(response?.userIdList ?: arrayListOf())
    UserInfo.updatePlatformIdList(response?.platformIdList ?: arrayListOf())
    UserInfo.updateBoardIdList(response?.boardIdList ?: arrayListOf())
    // 更新上台
    kotlin.runCatching {
        val arr = arrayListOf<BoardDetail>()
        val jsons = response?.onBoardDetailValue?.asJsonObject
        val keys = arrayListOf<String>().apply {
            jsons?.let { addAll(it.keySet()) }
        }
        // Each key becomes the status of its BoardDetail; if Gson yields null, a default
        // BoardDetail still carries the key.
        for (i in keys.indices) {
            val info = jsons?.getAsJsonObject(keys[i])?.let {
                getGson(true).fromJson<BoardDetail>(it, object : TypeToken<BoardDetail>() {}.type)
                    ?: BoardDetail()
            } ?: BoardDetail()
            info.apply {
                info.status = keys[i]
            }
            arr.add(info)
        }
        UserInfo.updateBoardList(arr)
    }
    response?.userDataValue?.let { all ->
        val keys = arrayListOf<String>().apply {
            addAll(all.keySet())
        }
        for (i in keys.indices) {
            // user_id and role are read without null checks, so a record lacking either throws out
            // of the flow before the emit.
            val obj = all.getAsJsonObject(keys[i]) ?: continue
            // Forbid flags grant a permission only when exactly 0, so an absent flag denies it. An
            // absent platform_order becomes Int.MAX_VALUE, which sorts last under the order
            // comparators.
            val user =
                UserInfo(
                    uid = obj.get("user_id").asString,
                    nickname = obj.get("user_name")?.asString ?: "",
                    role = obj.get("role").asInt.toRole(
                        obj.get("is_assistant")?.asInt
                    ),
                    order = obj.get("platform_order")?.asInt ?: Int.MAX_VALUE,
                    avatar = obj.get("avatar")?.asString ?: "",
                    canAudio = obj.get("is_forbid_microphone")?.asInt == 0,
                    canVideo = obj.get("is_forbid_camera")?.asInt == 0,
                    canBoard = obj.get("is_forbid_board")?.asInt == 0,
                    canChat = obj.get("is_forbid_words")?.asInt == 0,
                    online = obj.get("is_online")?.asInt == 1,
                    onRTC = obj.get("on_platform")?.asInt == 1,
                    onBoard = obj.get("on_board")?.asInt == 1,
                    reward = obj.get("reward")?.asInt ?: 0,
                    terminal = when (obj.get("terminal_type")?.asInt ?: 0) {
                        // An absent or unmatched terminal_type, for example 0 or 5, falls through
                        // to Unknow.
                        1 -> UserInfo.Terminal.PC
                        2 -> UserInfo.Terminal.Mac
                        3 -> UserInfo.Terminal.Android
                        4 -> UserInfo.Terminal.iOS
                        else -> UserInfo.Terminal.Unknow
                    }
                )
            LivePresenter.roomInfo.updateAvatars(user)
            ChatDataController.updateAvatarFromUserList(user)
            list.add(user)
        }
    }
    emit(Result.success(list))
}
