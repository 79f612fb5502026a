package com.valvoza.app.sdk.core.service.consumer.bigclass

import com.google.gson.JsonObject
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.ChatListResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.SignInInitResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.SkinModuleResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.model.MachineCheckResponse
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.RequestBodyFactory

/**
 * Builds JSON request bodies for the bigclass endpoints and sends each one through forwardApi.
 */
public class BigclassApi {

    companion object {
        public const val FLAG_ZERO = 0
        public const val FLAG_TWO = 2
        public const val FLAG_FOUR = 4
        public const val FLAG_FOUR_B = 4
        private var defaultRoleValue = FLAG_TWO

        /**
         * Every request goes through this shared instance, so any call made before it is assigned
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var forwardApi: forWardApi

        private lateinit var reportApi: bigClassReportApi

    }

    suspend fun chatList(
        extra:String,
        appId:String,
        lessonId: String,
        page: Int, pageSize: Int
    ): ChatListResponse.ChatListResult? {
        val body = JsonParams.jsonOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "page" to page,
            "pageSize" to pageSize,
            "sort" to FLAG_TWO
        ).let {
            RequestBodyFactory.create(it)
        }
        return forwardApi.chatList(body).data
    }


    suspend fun saveZoomStatus(
        appId:String,
        userId: String,
        lessonId: String,
        state: Boolean,
        onBoardMode: Boolean,
        isTeacher: Boolean,
        isAssistant: Boolean
    ): Any? {
        val body = JsonParams.jsonOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "user_id" to userId,
            "state" to if (state) 1 else 0,
            "user_role" to if (isTeacher) 1 else if (isAssistant) FLAG_TWO else FLAG_ZERO,
            "on_board_mode" to if (onBoardMode) 1 else 0,
            "drag_data" to ""
        ).let {
            RequestBodyFactory.create(it)
        }
        return forwardApi.saveZoomStatus(body).data
    }

    /**
     * Shares the endpoint with checkMicStatus, and operation_type 2 is what tells the two requests
     * apart.
     */
    suspend fun checkCameraStatus(appId:String, userId: String, lessonId: String): JsonObject? {
        val body = JsonParams.jsonOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "user_id" to userId,
            "operation_type" to 2,
            "is_open" to 1,
            "operation_object" to 1
        ).let {
            RequestBodyFactory.create(it)
        }
        return forwardApi.checkCameraMicStatus(body).data
    }

    suspend fun checkMachine(
        systemVersion: String,
        processor: String,
        storage: String,
        frequency: String,
        phoneModel: String
    ): MachineCheckResponse.MachineCheckResult {
        val body = JsonParams.jsonOf(
            "systemVersion" to systemVersion,
            "type" to 3,
            "processor" to processor,
            "storage" to storage,
            "frequency" to frequency,
            "phoneModel" to phoneModel
        )
        // Unlike the calls that return .data, this returns the result of parse(), and the
        // signature declares it non-null.
        return forwardApi.checkMachine(RequestBodyFactory.create(body)).parse()
    }

    /**
     * The value lives in the companion, so it applies to every BigclassApi instance, not only this
     * one.
     */
    fun setUserRole(userRole: Int) {
        defaultRoleValue = userRole
    }

    /**
     * Uses the same endpoint as checkCameraStatus. Only operation_type differs, 1 here and 2
     * there.
     */
    suspend fun checkMicStatus(appId:String, userId: String, lessonId: String): JsonObject? {
        val body = JsonParams.jsonOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "user_id" to userId,
            "operation_type" to 1,
            "is_open" to 1,
            "operation_object" to 1
        ).let {
            RequestBodyFactory.create(it)
        }
        return forwardApi.checkCameraMicStatus(body).data
    }


    suspend fun signinInit(
        appId:String,
        lessonId: String,
        lessonUserId: String
    ): SignInInitResponse.SigninInitResult {
        return JsonParams.jsonOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "lesson_user_id" to lessonUserId
        ).let {
            RequestBodyFactory.create(it)
        }.let {
            // Returns the result of parse() rather than the nullable .data, so the declared type
            // is non-null.
            forwardApi.signinInit(it).parse()
        }
    }

    suspend fun checkSensitiveWords(appId:String, text: String): Any? {
        val body = JsonParams.jsonOf(
            "app_id" to appId,
            "text" to text
        ).let {
            RequestBodyFactory.create(it)
        }
        return forwardApi.checkSensitiveWords(body).data
    }
    suspend fun skin(appId:String): SkinModuleResponse.SkinResult? {
        val body = JsonParams.jsonOf(
            "app_id" to appId
        ).let {
            RequestBodyFactory.create(it)
        }
        return forwardApi.skin(body).data
    }

    suspend fun checkWordsPermission(
        appId:String,
        lessonId: String,
        userId: String,
        tUserId: String
    ): Any? {
        val body = JsonParams.jsonOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "user_id" to userId,
            "t_user_id" to tUserId
        ).let {
            RequestBodyFactory.create(it)
        }
        return forwardApi.checkWordsPermission(body).data
    }
}
