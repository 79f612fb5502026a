package com.valvoza.app.sdk.core.service.consumer.bigclass

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.BigclassResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.ChannelIdResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.ChatListResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.CosTokenResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.CourseDetailResult
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.CourseListResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.CourseSearchResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.FileBoxResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.LessonListResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.RoleMatchResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.UserListResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.model.MachineCheckResponse
import app.shop.net.ApiResponse
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.RequestBodyFactory
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

class BigclassApi {

    companion object {
        /**
         * Sent as the "role" query value by every endpoint below whose caller omits role. It is
         * read at call time, so a new value applies to later calls only.
         */
        private var defaultRoleValue = 2
        /**
         * lateinit: every method of this class throws UninitializedPropertyAccessException if it
         * runs before forwardApi or reportApi is assigned.
         */
        private lateinit var forwardApi: forWardApi
        private lateinit var reportApi: bigClassReportApi
        const val FLAG_ZERO = 0
        const val FLAG_TWO = 2
        const val FLAG_FOUR = 4
        const val FLAG_FOUR_B = 4
    }

    /**
     * Paths begin with "/", so Retrofit resolves them against the host of the base URL and drops
     * any path the base URL carries.
     */
    interface forWardApi {
        @GET("/big_class/v1/other/xe.big_class.class.get_cos_token")
        suspend fun get_cos_token(@QueryMap map: Map<String, String>): CosTokenResponse?

        @POST("/big_class/v1/client/xe.big_class.check_machine_notice")
        suspend fun checkMachine(@Body body: RequestBody): MachineCheckResponse?

        @GET("/big_class/v1/other/xe.big_class.other.get_merge_index")
        suspend fun isSmallClassAvailable(@QueryMap map: Map<String, String>): ApiResponse<JsonObject>?

        @POST("/big_class/v1/base/xe.big_class.get_conf")
        suspend fun livingConf(
            @Body body: RequestBody,
            @Query("role") role: Int = defaultRoleValue
        ): ApiResponse<JsonObject>?

        @POST("/big_class/v1/manage/xe.big_class.lesson.before_test")
        suspend fun beforeTest(
            @Body body: RequestBody,
            @Query("role") role: Int = defaultRoleValue
        ): ApiResponse<Any>?

        // 论坛消息列表
        @POST("/big_class/v1/message/xe.big_class.discuss_msg.list")
        suspend fun chatList(
            @Body body: RequestBody,
            @Query("role") role: Int = defaultRoleValue
        ): ChatListResponse?

        @POST("/big_class/v1/course/xe.big_class.lesson.user.list.calendar")
        suspend fun calendarList(@Body body: RequestBody): ApiResponse<JsonElement>?

        @POST("/big_class/v1/class_manage/xe.big_class.class.list")
        suspend fun courseSearchList(@Body body: RequestBody): CourseSearchResponse?

        @POST("/big_class/v1/class_manage/xe.big_class.class.list_v2")
        suspend fun courseSearchListV2(@Body body: RequestBody): CourseSearchResponse?


        @POST("/big_class/v1/class_manage/xe.big_class.client.class.detail")
        suspend fun courseDetails(@Body body: RequestBody): CourseDetailResult


        /**
         * role defaults to defaultRoleValue, like every endpoint here that declares a role
         * parameter. Pass role explicitly to act as another role.
         */
        @POST("/big_class/v1/manage/xe.big_class.student.speak")
        suspend fun checkWordsPermission(
            @Body body: RequestBody,
            @Query("role") role: Int = defaultRoleValue
        ): ApiResponse<Any>?

        @POST("/big_class/v1/course/xe.big_class.lesson.flush")
        suspend fun baseInfoOnlySearch(
            @Body body: RequestBody,
            @Query("role") role: Int = defaultRoleValue
        ): BigclassResponse?

        @POST("/big_class/v1/base/xe.big_class.initialize")
        suspend fun baseInfo(
            @Body body: RequestBody,
            @Query("role") role: Int = defaultRoleValue
        ): BigclassResponse?


        @POST("/big_class/v1/manage/xe.big_class.recording.begin")
        suspend fun beginRecord(
            @Body body: RequestBody,
            @Query("role") role: Int = defaultRoleValue
        ): ApiResponse<Any>?

        @POST("/big_class/v1/course/xe.big_class.lesson.user.list")
        suspend fun courseList(@Body body: RequestBody): CourseListResponse?


        @POST("/big_class/v1/class_manage/xe.big_class.class.is_role_match")
        suspend fun is_role_match(@Body body: RequestBody): RoleMatchResponse?

        @POST("/big_class/v1/course/xe.big_class.lesson.user.class.lesson_list")
        suspend fun lessonList(@Body body: RequestBody): LessonListResponse?

        @POST("/big_class/v1/manage/xe.big_class.lesson.state")
        suspend fun lessonState(
            @Body body: RequestBody,
            @Query("role") role: Int = defaultRoleValue
        ): ApiResponse<JsonElement>?

        @POST("/big_class/v1/base/xe.big_class.get_page_info")
        suspend fun get_page_info(
            @Body body: RequestBody,
            @Query("role") role: Int = defaultRoleValue
        ): ApiResponse<JsonElement>

        /**
         * Nullable return: a response with no body (for example 204) reaches the caller as null
         * instead of throwing.
         */
        @POST("/big_class/v1/user/xe.big_class.user.has_new_lesson")
        suspend fun hasNewLesson(
            @Body body: RequestBody,
            @Query("role") role: Int = defaultRoleValue
        ): ApiResponse<JsonObject>?

        @POST("/big_class/v1/course/xe.big_class.lesson.user.list.count")
        suspend fun lessonCount(@Body body: RequestBody): ApiResponse<JsonElement>?

        @POST("/big_class/v1/manage/xe.big_class.account.judge")
        suspend fun accountJudge(
            @Body body: RequestBody,
            @Query("role") role: Int = defaultRoleValue
        ): ApiResponse<Any>?

        // 设置延长下课时间
        @POST("/big_class/v1/manage/xe.big_class.lesson.set_delay")
        suspend fun delayEndClass(
            @Body body: RequestBody,
            @Query("role") role: Int = defaultRoleValue
        ): ApiResponse<Any>

        /**
         * Non-null responses such as courseDetails, get_page_info, delayEndClass and
         * getFileBoxList differ here. For those, Retrofit throws when the body is null instead of
         * returning null.
         */
        @POST("/big_class/v1/manage/xe.big_class.check_auth")
        suspend fun checkCameraMicStatus(
            @Body body: RequestBody,
            @Query("role") role: Int = defaultRoleValue
        ): ApiResponse<JsonObject>?

        @POST("/big_class/v1/message/xe.big_class.client.check_words")
        suspend fun checkSensitiveWords(
            @Body body: RequestBody,
            @Query("role") role: Int = defaultRoleValue
        ): ApiResponse<Any>?

        @POST("/big_class/v1/user/xe.big_class.user.courseware_list")
        suspend fun getFileBoxList(@Body body: RequestBody): FileBoxResponse
    }

    /**
     * Returns only the data field of the response, so the server's status code and message are not
     * visible to the caller.
     */
    suspend fun updateWhiteboardStatus(
        app_id: String,
        lesson_id: String,
        is_sync_wb: Int,
        wb_id: String,
        t_wb_page: Int
    ): Any? {
        val requestParams = JsonParams.jsonObjectOf(
            "app_id" to app_id,
            "lesson_id" to lesson_id,
            "is_sync_wb" to is_sync_wb,
            "wb_id" to wb_id,
            "t_wb_page" to t_wb_page
        )

        val requestBody = RequestBodyFactory.create(requestParams)

        return forwardApi.updateBoradStatus(requestBody).data
    }

    suspend fun userList(class_id: String, app_id: String, lesson_id: String): UserListResponse.UserListResult? {
        val requestParams = JsonParams.jsonObjectOf(
            "app_id" to app_id,
            "lesson_id" to lesson_id
        )

        val requestBody = RequestBodyFactory.create(requestParams)

        return forwardApi.userList(requestBody).data
    }

    /**
     * delay_time is passed through unchanged, with no range check on this side. A null response
     * body throws, because the service method is declared non-null.
     */
    suspend fun delayEndClass(app_id: String, lesson_id: String, delay_time: Int): Any? {
        val requestParams = JsonParams.jsonObjectOf(
            "app_id" to app_id,
            "lesson_id" to lesson_id,
            "delay_time" to delay_time
        )

        val requestBody = RequestBodyFactory.create(requestParams)

        // data may still be null when the response carries no payload.
        return forwardApi.delayEndClass(requestBody).data
    }

    /**
     * Sends only lesson_id and user_id; role is filled from defaultRoleValue.
     */
    suspend fun getBoardPageInfo(lesson_id: String, user_id: String): JsonElement? {
        val requestParams = JsonParams.jsonObjectOf(
            "lesson_id" to lesson_id,
            "user_id" to user_id
        )

        val requestBody = RequestBodyFactory.create(requestParams)

        return forwardApi.get_page_info(requestBody).data
    }

    /**
     * Delegates to reportApi, not forwardApi, so it needs reportApi to be initialised.
     */
    suspend fun getChannelId2(): ChannelIdResponse? {
        return reportApi.getChannelId()
    }

    // Any failure of the request yields -1.
    suspend fun getCourseType(app_id: String, class_id: String, role_state: Int): Int? {
        val requestParams = JsonParams.jsonObjectOf(
            "app_id" to app_id,
            "class_id" to class_id,
            "role_state" to role_state
        )

        return runCatching {
            // The body is built inside runCatching, so a serialisation failure also yields -1. A
            // failure while building requestParams above is not caught and propagates.
            val requestBody = RequestBodyFactory.create(requestParams)
            // A response without data, or data whose getCourseType() is null, maps to the same -1
            // as a failed request.
            forwardApi.courseDetails(requestBody).data?.getCourseType() ?: -1
        }.getOrDefault(-1)
    }

    val maxRetries: Int
        get() = defaultRoleValue

    /**
     * page and page_size go to the server as given; no bounds are applied here. deal_state is the
     * only nullable field in the body.
     */
    suspend fun getFileBoxList(
        app_id: String, lesson_id: String, is_bind_phone: Int,
        keyword: String, page: Int, page_size: Int, b_user_id: String,
        deal_state: String?, type: Int
    ): FileBoxResponse.FileBoxResult? {
        val requestParams = JsonParams.jsonObjectOf(
            "app_id" to app_id,
            "lesson_id" to lesson_id,
            "is_bind_phone" to is_bind_phone,
            "type" to type,
            "keyword" to keyword,
            "page" to page,
            "page_size" to page_size,
            "b_user_id" to b_user_id,
            "deal_state" to deal_state
        )

        val requestBody = RequestBodyFactory.create(requestParams)

        return forwardApi.getFileBoxList(requestBody).data
    }
}
