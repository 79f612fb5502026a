/*
 * Wraps the live-room and co-hosting HTTP endpoints under /app/_live_client/ as suspend functions.
 * Each public method builds a body from key/value pairs with jsonOf, turns it into a RequestBody
 * with shopConcatToRequestBody and posts it through the nested Retrofit interface Api. Sixteen of
 * the methods return nothing, so only an exception thrown by the call reaches their callers.
 * checkTeacher, getTeacherInfo, bindTeacher and inviteConnect hand back the whole BaseResponse,
 * while roomInfo, connectList, onlineStudents and onlineTeacherList return only its data. The
 * lazily built Api instance is the only state shared between calls, and this class enforces no
 * order of calls.
 */
package com.valvoza.app.sdk.core.service.consumer.galmenix.meeting

import com.google.gson.JsonElement
import teacher.live.portrait.service.core.net.ServerConfig
import app.live.meeting.model.GalmeNixMeetingRoomInfo
import app.json.asJsonArrayOrNull
import app.net.ServiceFactory
import com.valvoza.base.tools.json.toJsonArray
import com.valvoza.merchant.sdk.core.service.net.BaseResponse
import app.shop.net.jsonOf
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * GalmeNix 会议接口
 */
class GalmeNixMeetingApi {
    /**
     * Built on the first call of any method, then reused by every later call on this instance; `by
     * lazy` is synchronized by default, so concurrent first calls still build one service. The
     * base URL is read once at that moment, so a later change to ServerConfig.clientBaseUrl does
     * not reach an instance already in use.
     */
    private val api: Api by lazy {
        ServiceFactory.create(Api::class.java, ServerConfig.clientBaseUrl)
    }

    suspend fun createIMGroup(
        groupId: String
    ) {
        // groupId, a String, is sent under the wy_roomid key, the same key the other methods fill
        // with the Long roomId.
        api.createIMGroup(
            requestBody = jsonOf(
                "wy_roomid" to groupId
            ).shopConcatToRequestBody()
        )
    }

    suspend fun enterRoom(
        appId: String,
        aliveId: String,
        roomId: Long,
        userId: String,
        userType: Int
    ) {
        // The response is not read; a failed request reaches the caller only as an exception
        // thrown by the suspend call.
        api.enterRoom(
            requestBody = jsonOf(
                "alive_id" to aliveId,
                "app_id" to appId,
                "target_user_id" to userId,
                "user_type" to userType,
                "wy_roomid" to roomId
            ).shopConcatToRequestBody()
        )
    }

    suspend fun getBackground(
        appId: String, roomId: Long
    ) {
        // Nothing is returned to the caller, so the server's answer to this request is not read
        // anywhere in this class.
        api.getBackground(
            jsonOf(
                "app_id" to appId, "wy_roomid" to roomId
            ).shopConcatToRequestBody()
        )
    }

    suspend fun joinLive(
        appId: String,
        aliveId: String,
        roomId: Long,
        userId: String,
        userType: Int,
        isCameraOn: Boolean,
        isMicOn: Boolean
    ) {
        // Booleans go out as integers: isCameraOn = true and isMicOn = false send camera_on 1 and
        // mic_on 0.
        api.joinLive(
            jsonOf(
                "alive_id" to aliveId,
                "app_id" to appId,
                "wy_roomid" to roomId,
                "target_user_id" to userId,
                "user_type" to userType,
                "camera_on" to if (isCameraOn) 1 else 0,
                "mic_on" to if (isMicOn) 1 else 0
            ).shopConcatToRequestBody()
        )
    }

    suspend fun leaveRoom(
        appId: String, aliveId: String, userId: String, userType: Int
    ) {
        // Unlike quitLive, this body carries no wy_roomid; the user is identified by alive_id,
        // target_user_id and user_type alone.
        api.leaveRoom(
            jsonOf(
                "alive_id" to aliveId,
                "app_id" to appId,
                "target_user_id" to userId,
                "user_type" to userType
            ).shopConcatToRequestBody()
        )
    }

    suspend fun onlineTeacherList(
        appId: String,
        aliveId: String,
    ): List<JsonElement> {
        // The data stays a raw JsonElement and is split into its array items here. For example,
        // data [{…}, {…}] gives a list of two. A null data, or one for which asJsonArrayOrNull
        // yields null, gives an empty list instead of null.
        return api.onlineTeacherList(
            jsonOf(
                "alive_id" to aliveId, "app_id" to appId
            ).shopConcatToRequestBody()
        ).data?.asJsonArrayOrNull()?.toList().orEmpty()
    }

    suspend fun quitLive(
        appId: String,
        aliveId: String,
        roomId: Long,
        userId: String,
        userType: Int
    ) {
        // Sends the same five fields as enterRoom but to quit_live; the answer is discarded like
        // the other Unit methods.
        api.quitLive(
            jsonOf(
                "alive_id" to aliveId,
                "app_id" to appId,
                "wy_roomid" to roomId,
                "target_user_id" to userId,
                "user_type" to userType
            ).shopConcatToRequestBody()
        )
    }

    /** Whether the account (by unionId or phone) is the live's lecturer: code 0 when it is. */
    suspend fun checkTeacher(appId: String, aliveId: String, unionId: String, phone: String): BaseResponse<Any> =
        api.checkTeacher(jsonOf("app_id" to appId, "alive_id" to aliveId, "union_id" to unionId, "phone" to phone).shopConcatToRequestBody())

    /** The lecturer check of a teacher's live link. */
    suspend fun getTeacherInfo(appId: String, aliveId: String, unionId: String, phone: String) =
        checkTeacher(appId, aliveId, unionId, phone)

    /** Binds the account as the live's lecturer with the link's token: code 0 when bound. */
    suspend fun bindTeacher(appId: String, aliveId: String, unionId: String, token: String, phone: String): BaseResponse<Any> =
        api.bindTeacher(jsonOf("app_id" to appId, "alive_id" to aliveId, "union_id" to unionId, "token" to token, "phone" to phone).shopConcatToRequestBody())

    suspend fun roomInfo(
        appId: String,
        aliveId: String,
    ): GalmeNixMeetingRoomInfo? {
        // Only data is returned, so a null data and a failing code both reach the caller as null,
        // with no way to tell them apart here.
        return api.roomInfo(
            jsonOf(
                "alive_id" to aliveId, "app_id" to appId
            ).shopConcatToRequestBody()
        ).data
    }

    suspend fun setBackground(
        appId: String, roomId: Long, backgroundImageId: Long, backgroundColor: Long
    ) {
        // The image id and the colour are always sent together; a caller that changes only one
        // must still pass a value for the other.
        api.setBackground(
            jsonOf(
                "app_id" to appId, "wy_roomid" to roomId,
                "background_image_id" to backgroundImageId, "background_color" to backgroundColor
            ).shopConcatToRequestBody()
        )
    }

    suspend fun startLive(
        appId: String, aliveId: String, roomId: Long
    ) {
        // Shares its body layout with stopLive; the two differ only in endpoint.
        api.startLive(
            jsonOf(
                "alive_id" to aliveId, "app_id" to appId, "wy_roomid" to roomId
            ).shopConcatToRequestBody()
        )
    }

    suspend fun stopLive(
        appId: String, aliveId: String, roomId: Long
    ) {
        api.stopLive(
            jsonOf(
                "alive_id" to aliveId, "app_id" to appId, "wy_roomid" to roomId
            ).shopConcatToRequestBody()
        )
    }

    suspend fun updateMixin(
        appId: String,
        aliveId: String,
        roomId: Long,
        userId: String,
        userType: Int,
        isCameraOn: Boolean,
        isMicOn: Boolean
    ) {
        // Unlike joinLive, the user goes under user_id here rather than target_user_id; camera and
        // mic are still encoded as 1/0.
        api.updateMixin(
            jsonOf(
                "alive_id" to aliveId,
                "app_id" to appId,
                "user_id" to userId,
                "user_type" to userType,
                "wy_roomid" to roomId,
                "camera_on" to if (isCameraOn) 1 else 0,
                "mic_on" to if (isMicOn) 1 else 0
            ).shopConcatToRequestBody()
        )
    }

    /**
     * This body carries no alive_id, only the room and the two video figures, which are passed
     * through unchanged.
     */
    suspend fun updateQuality(
        appId: String,
        roomId: Long,
        videoByteRate: Long,
        videoFrameRate: Int
    ) {
        api.updateQuality(
            jsonOf(
                "app_id" to appId,
                "wy_roomid" to roomId,
                "video_byterate" to videoByteRate,
                "video_framerate" to videoFrameRate
            ).shopConcatToRequestBody()
        )
    }

    suspend fun updateSort(
        appId: String,
        aliveId: String,
        roomId: Long,
        userIds: List<String>
    ) {
        // userIds is passed through toJsonArray before jsonOf, so it is sent as one array value
        // under user_ids and not as separate keys.
        api.updateSort(
            jsonOf(
                "app_id" to appId,
                "alive_id" to aliveId,
                "wy_roomid" to roomId,
                "user_ids" to userIds.toJsonArray()
            ).shopConcatToRequestBody()
        )
    }

    /** The students' co-hosting list of the live and whether students may apply. */
    suspend fun connectList(appId: String, aliveId: String): StudentConnectList? =
        api.connectList(jsonOf("app_id" to appId, "alive_id" to aliveId).shopConcatToRequestBody()).data

    /** The host accepts a student's application. */
    suspend fun acceptConnect(appId: String, aliveId: String, studentId: String) {
        // The Unit result means a refused accept shows up only if the call throws; no code or msg
        // is handed back.
        api.acceptConnect(jsonOf("app_id" to appId, "alive_id" to aliveId, "student_id" to studentId).shopConcatToRequestBody())
    }

    /** The host invites a student to co-host by video (1) or audio (2); a refusal comes back as the answer's code and msg. */
    suspend fun inviteConnect(appId: String, aliveId: String, studentId: String, mode: Int): BaseResponse<Any> =
        api.inviteConnect(jsonOf("app_id" to appId, "alive_id" to aliveId, "student_id" to studentId, "mode" to mode).shopConcatToRequestBody())

    /** Ends, cancels or withdraws a student's co-hosting. */
    suspend fun disconnect(appId: String, aliveId: String, studentId: String) {
        // Sends the same three fields as acceptConnect; the server decides whether this ends,
        // cancels or withdraws the co-hosting.
        api.disconnect(jsonOf("app_id" to appId, "alive_id" to aliveId, "student_id" to studentId).shopConcatToRequestBody())
    }

    /** Opens or closes students' applications. */
    suspend fun connectSwitch(appId: String, aliveId: String, isOn: Boolean) {
        // isOn becomes status 1, and false becomes 0.
        api.connectSwitch(jsonOf("app_id" to appId, "alive_id" to aliveId, "status" to if (isOn) 1 else 0).shopConcatToRequestBody())
    }

    /** Switches a co-hosting student's mic. */
    suspend fun setMicState(appId: String, aliveId: String, studentId: String, micSeq: Int, isOn: Boolean) {
        // micSeq is passed through unchanged, and the mic state goes out as 1 or 0 like in
        // joinLive and updateMixin.
        api.setMicState(
            jsonOf(
                "app_id" to appId, "alive_id" to aliveId, "student_id" to studentId,
                "mic_seq" to micSeq, "mic_on" to if (isOn) 1 else 0
            ).shopConcatToRequestBody()
        )
    }

    /** The students online in the live whose name holds [keyword] (all when empty). */
    suspend fun onlineStudents(appId: String, aliveId: String, keyword: String): OnlineStudentList? =
        api.onlineStudents(jsonOf("app_id" to appId, "alive_id" to aliveId, "keyword" to keyword).shopConcatToRequestBody()).data

    /** [total] students online; [list] at most the first 200 of them. */
    class OnlineStudentList(
        val total: Int = 0,
        val list: List<com.valvoza.teacher.ui.galmenix.meeting.model.OnlineStudentEntry>? = null
    )

    /** [list] in the rows' own field names; [isConnectOn] 1 when students may apply. */
    class StudentConnectList(
        @com.google.gson.annotations.SerializedName("is_connect_on") val isConnectOn: Int = 0,
        val list: List<com.valvoza.teacher.ui.galmenix.meeting.model.ForbidRequest>? = null
    )

    companion object {
        const val STATE_ZERO = 0
        const val STATE_ONE = 1
        const val STATE_TWO = 2
        const val STATE_THREE = 3
        const val MODE_ZERO = 0
        const val MODE_ONE = 1
    }

    /**
     * GalmeNix 会议接口
     */
    interface Api {
        /**
         * Each endpoint takes the already-built RequestBody; the body layout is decided by the
         * wrapper methods above, not here.
         */
        @POST("/app/_live_client/create_imgroup")
        suspend fun createIMGroup(@Body requestBody: RequestBody): BaseResponse<Any>

        @POST("/app/_live_client/enter_room")
        suspend fun enterRoom(@Body requestBody: RequestBody): BaseResponse<Any>

        @POST("/app/_live_client/get_background")
        suspend fun getBackground(@Body requestBody: RequestBody): BaseResponse<Any>

        @POST("/app/_live_client/join_live")
        suspend fun joinLive(@Body requestBody: RequestBody): BaseResponse<Any>

        @POST("/app/_live_client/leave_room")
        suspend fun leaveRoom(@Body requestBody: RequestBody): BaseResponse<Any>

        /**
         * Typed as a raw JsonElement rather than a model, so the wrapper must split the array
         * itself.
         */
        @POST("/app/_live_client/online_teacher_list")
        suspend fun onlineTeacherList(@Body requestBody: RequestBody): BaseResponse<JsonElement>

        @POST("/app/_live_client/quit_live")
        suspend fun quitLive(@Body requestBody: RequestBody): BaseResponse<Any>

        /**
         * Kept as BaseResponse<Any>, so the wrapper can pass the code back to show whether binding
         * succeeded.
         */
        @POST("/app/_live_client/bind_teacher")
        suspend fun bindTeacher(@Body requestBody: RequestBody): BaseResponse<Any>

        /**
         * Also reached through getTeacherInfo, which posts the same body to this same path.
         */
        @POST("/app/_live_client/check_teacher")
        suspend fun checkTeacher(@Body requestBody: RequestBody): BaseResponse<Any>

        /**
         * The only room-level read typed to a model, so its data comes back already parsed as
         * GalmeNixMeetingRoomInfo.
         */
        @POST("/app/_live_client/room_info")
        suspend fun roomInfo(@Body requestBody: RequestBody): BaseResponse<GalmeNixMeetingRoomInfo>

        @POST("/app/_live_client/set_background")
        suspend fun setBackground(@Body requestBody: RequestBody): BaseResponse<Any>

        @POST("/app/_live_client/start_live")
        suspend fun startLive(@Body requestBody: RequestBody): BaseResponse<Any>

        @POST("/app/_live_client/stop_live")
        suspend fun stopLive(@Body requestBody: RequestBody): BaseResponse<Any>

        @POST("/app/_live_client/update_mixin")
        suspend fun updateMixin(@Body requestBody: RequestBody): BaseResponse<Any>

        @POST("/app/_live_client/update_quality")
        suspend fun updateQuality(@Body requestBody: RequestBody): BaseResponse<Any>

        /**
         * Typed to the nested OnlineStudentList, so this endpoint's data is parsed straight into
         * total and list.
         */
        @POST("/app/_live_client/online_students")
        suspend fun onlineStudents(@Body requestBody: RequestBody): BaseResponse<OnlineStudentList>

        /**
         * Typed to the nested StudentConnectList, whose is_connect_on key is mapped to isConnectOn
         * by its SerializedName annotation.
         */
        @POST("/app/_live_client/connect_list")
        suspend fun connectList(@Body requestBody: RequestBody): BaseResponse<StudentConnectList>

        /**
         * Returns the full response because a student's refusal is reported through code and msg
         * rather than as an exception.
         */
        @POST("/app/_live_client/invite_connect")
        suspend fun inviteConnect(@Body requestBody: RequestBody): BaseResponse<Any>

        @POST("/app/_live_client/accept_connect")
        suspend fun acceptConnect(@Body requestBody: RequestBody): BaseResponse<Any>

        @POST("/app/_live_client/disconnect")
        suspend fun disconnect(@Body requestBody: RequestBody): BaseResponse<Any>

        @POST("/app/_live_client/connect_switch")
        suspend fun connectSwitch(@Body requestBody: RequestBody): BaseResponse<Any>

        @POST("/app/_live_client/set_mic_state")
        suspend fun setMicState(@Body requestBody: RequestBody): BaseResponse<Any>

        /**
         * The answer is discarded by updateSort, so a rejected reordering is not reported back to
         * the caller.
         */
        @POST("/app/_live_client/update_sort")
        suspend fun updateSort(@Body requestBody: RequestBody): BaseResponse<Any>
    }

}
