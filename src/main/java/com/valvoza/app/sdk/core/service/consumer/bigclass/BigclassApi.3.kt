package com.valvoza.app.sdk.core.service.consumer.bigclass

import com.valvoza.base.net.ApiFactory
import com.valvoza.base.tools.json.toJsonArray
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.toRequestBody
import org.json.JSONArray

class BigclassApi {

    companion object {
        const val FLAG_ZERO = 0

        const val FLAG_TWO = 2

        const val FLAG_FOUR = 4

        const val FLAG_FOUR_ALT = 4

        /**
         * Created once in the companion, so every BigclassApi instance shares these endpoints.
         */
        private val forwardApi: forWardApi = ApiFactory.create(forWardApi::class.java)

        private val reportApi: bigClassReportApi = ApiFactory.create(bigClassReportApi::class.java)

    }

    /**
     * Same endpoint as livingConf, but it asks for the biz keys video_resolution and audio_3A_conf
     * instead of a grey key.
     */
    suspend fun livingConf1(app_id: String) = forwardApi.livingConf(
        JsonParams.build(
            "app_id" to app_id,
            "biz_key_set" to toJsonArray("video_resolution", "audio_3A_conf"),
        ).toRequestBody()
    ).data

    /**
     * Asks only for the grey key enable_double_stream.
     */
    suspend fun livingConf(app_id: String) = forwardApi.livingConf(
        JsonParams.build(
            "app_id" to app_id,
            "grey_key_set" to toJsonArray("enable_double_stream"),
        ).toRequestBody()
    ).data

    suspend fun merge_upload_to_material(unionid: String, mLessonId: String): Boolean {
        // Blank ids return false before any request is sent.
        if (unionid.isBlank() || mLessonId.isBlank()) return false
        return runCatching {
            val jsonParams = JsonParams.build("unionid" to unionid, "b_user_id" to mLessonId)
            forwardApi.merge_upload_to_material(
                jsonParams.toRequestBody()
            )
            // runCatching is inline, so this returns from the function. The response body is never
            // read: success only means the call did not throw, and any exception yields false.
            return true
        }.getOrElse {
            false
        }

    }

    suspend fun msgRevoke(
        unionId: String,
        mAppId: String,
        mlesson_id: String,
        msg_id: String,
    ) = forwardApi.msgRevoke(
        JsonParams.build(
            "app_id" to mAppId,
            "lesson_id" to mlesson_id,
            "msg_id" to msg_id,
        ).toRequestBody()
    ).data

    /**
     * Text messages go out with content_type FLAG_TWO (2) and all others with FLAG_ZERO (0). The
     * nullable reply and mention fields are passed through as given.
     */
    suspend fun msgSave(
        unionId: String,
        mAppId: String,
        mlesson_id: String,
        room_id: String,
        msg_id: String,
        userId: String,
        realUserId: String,
        msgContent: String,
        isText: Boolean,
        atUser: JSONArray?,
        srcMsgId: String?,
        srcMsgContent: String?,
        srcUserName: String?,
        srcUserId: String?,
    ) = forwardApi.msgSave(
        JsonParams.build(
            "app_id" to mAppId,
            "lesson_id" to mlesson_id,
            "room_id" to room_id,
            "type" to 0,
            "at_users" to atUser,
            "content_type" to if (isText) FLAG_TWO else FLAG_ZERO,
            "msg_content" to msgContent,
            "msg_id" to msg_id,
            "user_id" to userId,
            "real_user_id" to realUserId,
            "msg_state" to 0,
            "src_msg_id" to srcMsgId,
            "src_msg_content" to srcMsgContent,
            "src_user_name" to srcUserName,
            "src_user_id" to srcUserId,
        ).toRequestBody()
    ).data

    suspend fun multi_screen_get(xeAppId: String, mLessonId: String) = forwardApi.multiScreenGet(
        JsonParams.build(
            "app_id" to xeAppId,
            "lesson_id" to mLessonId,
        ).toRequestBody()
    ).data

    /**
     * Every call sends is_multi_share 1 and current_switch_status 3, whatever the caller's state.
     */
    suspend fun multi_screen_store(
        xeAppId: String,
        mLessonId: String,
        puppetId: String,
        controllerId: String,
    ) = forwardApi.multiScreenStore(
        JsonParams.build(
            "app_id" to xeAppId,
            "lesson_id" to mLessonId,
            "puppet_id" to puppetId,
            "controller_id" to controllerId,
            "is_multi_share" to 1,
            "current_switch_status" to 3,
        ).toRequestBody()
    ).data

    suspend fun pauseRecord(mAppId: String, mLessonId: String) = forwardApi.pauseRecord(
        JsonParams.build(
            "app_id" to mAppId,
            "lesson_id" to mLessonId,
        ).toRequestBody()
    ).data

    /**
     * Returns parse() of the response rather than its data field, unlike the other calls.
     */
    suspend fun performanceLimitation() = forwardApi.performanceLimitation(
        JsonParams.build(
            "type" to 3,
        ).toRequestBody()
    ).parse()


}
