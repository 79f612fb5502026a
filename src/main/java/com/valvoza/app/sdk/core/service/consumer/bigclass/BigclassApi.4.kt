package com.valvoza.app.sdk.core.service.consumer.bigclass

import app.json.toJson
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.RequestBodyFactory

class BigclassApi {

    companion object {
        const val FLAG_ZERO: Int = 0
        const val FLAG_TWO: Int = 2
        const val FLAG_FOUR: Int = 4
        const val FLAG_FOUR_B: Int = 4
        /**
         * Both services are built once when the class loads and are shared by every BigclassApi
         * instance.
         */
        private val forwardApi = XEService()
            .serviceBuilder
            .build()
            .create(forWardApi::class.java)

        private val reportApi = XEService()
            .serviceBuilder
            .build()
            .create(bigClassReportApi::class.java)
    }

    /** 盈利检查 */
    suspend fun profitCheck(appId: String, classId: String, lessonId: String, roles: Int): Boolean {
        val params = JsonParams.build(
            "app_id" to appId,
            "class_id" to classId,
            "roles" to roles.toJson()
        )
        // lesson_id is optional and is added only when nullIfEmpty returns non-null, so an empty
        // id is left out of the request.
        if (StringUtils.nullIfEmpty(lessonId) != null) {
            JsonParams.put(params, "lesson_id", lessonId)
        }

        // Only roles 0 and 2 can yield true: role 0 needs flagOne() == 1 and role 2 needs
        // flagTwo() == 1. Any other role, or a null data field, gives false.
        return try {
            val requestBody = RequestBodyFactory.create(params)
            val result = forwardApi.is_role_match(requestBody)
            val data = result.data
            (roles == FLAG_ZERO && data?.flagOne() == 1) || (roles == FLAG_TWO && data?.flagTwo() == 1)
        } catch (_: Throwable) {
            false
        }
    }

    suspend fun requireAliveSignRecord2(
        appId: String,
        lessonId: String
    ) = forwardApi
        .requireAliveSignRecord(RequestBodyFactory.create(JsonParams.build(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "tools_type" to 9
        )))
        .parse()

    suspend fun requireStudentSignRecord2(
        appId: String,
        lessonId: String,
        uniqueKey: String
    ) = forwardApi
        .requireStudentSignRecord(RequestBodyFactory.create(JsonParams.build(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "unique_key" to uniqueKey
        )))
        .parse()

    suspend fun resumeRecord2(appId: String, lessonId: String): Any? {
        val requestBody = RequestBodyFactory.create(
            JsonParams.build(
                "app_id" to appId,
                "lesson_id" to lessonId
            )
        )
        // Only the data field of the response is returned, and the rest of the response is
        // discarded.
        return forwardApi.resumeRecord(requestBody).data
    }

    suspend fun saveBoardStatus2(
        appId: String,
        userId: String,
        lessonId: String,
        isForbidBoard: Boolean,
        isAll: Boolean,
        operationObject: Boolean
    ): Any? {
        // The server receives each boolean as 1 or 0, not as true or false.
        val requestBody = RequestBodyFactory.create(
            JsonParams.build(
                "app_id" to appId,
                "lesson_id" to lessonId,
                "user_id" to userId,
                "is_all" to if (isAll) 1 else 0,
                "is_forbid_board" to if (isForbidBoard) 1 else 0,
                "operation_object" to if (operationObject) 1 else 0
            )
        )
        return forwardApi.saveBoardStatus(requestBody).data
    }

    suspend fun saveCameraStatus2(
        appId: String,
        userId: String,
        lessonId: String,
        isForbidCamera: Boolean,
        isAll: Boolean,
        operationFlag: Boolean,
        operationFlag2: Boolean
    ): Any? {
        // operationFlag takes precedence over operationFlag2. Both true gives 1, only
        // operationFlag2 gives 2, and neither gives 0.
        val operationObject = when {
            operationFlag -> 1
            operationFlag2 -> 2
            else -> 0
        }
        val requestBody = RequestBodyFactory.create(
            JsonParams.build(
                "app_id" to appId,
                "lesson_id" to lessonId,
                "user_id" to userId,
                "is_all" to if (isAll) 1 else 0,
                "is_forbid_camera" to if (isForbidCamera) 1 else 0,
                "operation_object" to operationObject
            )
        )
        return forwardApi.saveCameraStatus(requestBody).data
    }

    suspend fun saveMicStatus2(
        appId: String,
        userId: String,
        lessonId: String,
        isForbidMic: Boolean,
        isAll: Boolean,
        operationFlag: Boolean,
        operationFlag2: Boolean
    ): Any? {
        val operationObject = when {
            operationFlag -> 1
            operationFlag2 -> 2
            else -> 0
        }
        val requestBody = RequestBodyFactory.create(
            JsonParams.build(
                "app_id" to appId,
                "lesson_id" to lessonId,
                "user_id" to userId,
                "is_all" to if (isAll) 1 else 0,
                "is_forbid_microphone" to if (isForbidMic) 1 else 0,
                "operation_object" to operationObject
            )
        )
        return forwardApi.saveMicStatus(requestBody).data
    }

    suspend fun accountJudge2(appId: String): Any? {
        val requestBody = RequestBodyFactory.create(
            JsonParams.build("app_id" to appId)
        )
        return forwardApi.accountJudge(requestBody).data
    }
}
