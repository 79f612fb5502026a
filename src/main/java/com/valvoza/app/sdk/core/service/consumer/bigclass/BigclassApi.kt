/*
 * Collects the big-class client calls in one singleton: two Retrofit interfaces, forWardApi and
 * bigClassReportApi, each created lazily through ServiceFactory, plus wrappers that build request
 * bodies and unwrap the responses. Most wrappers build a JSONObject with JsonParams or
 * jsonObjectOf and turn it into a RequestBody through shopConcatToRequestBody, RequestBodyFactory
 * or asRequestBody. They then return the response's data, so a failed call throws unless the
 * wrapper catches it. The mutable defaultRoleValue, changed through setUserRole, is read at call
 * time as the default "role" query parameter of many endpoints. Three functions, lessonCount,
 * calendarList and courseSearchListV2, return Flows built by RequestApi with a per-user cache key
 * and ResponseCodeFilter as the cacheability filter. The teacher section at the end maps those
 * responses into ClassItemInfo lists.
 */
package com.valvoza.app.sdk.core.service.consumer.bigclass

import app.json.jsonObjectOf
import app.json.toJson
import app.net.ServiceFactory
import app.net.cache.EntryFilter
import app.shop.net.ApiResponse
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.AliveSignRecordResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.BigclassFileListResp
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.BigclassMultiScreenGetResp
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.BigclassResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.ChannelIdResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.ChatListResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.CosToken
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.CosTokenResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.CourseDetailResult
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.CourseListResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.CourseSearchResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.FileBoxResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.LearnRecordResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.LessonListResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.MultiScreenResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.RoleMatchResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.SearchResult
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.SignInInitResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.SignInUserListResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.SkinModuleResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.UserListResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.model.MachineCheckResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.model.PerformanceLimitationResponse
import com.valvoza.base.net.cache.RequestApi
import com.valvoza.base.net.cache.model.CacheResult
import com.valvoza.base.net.cache.type.CacheType
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.NetHelper
import com.valvoza.merchant.sdk.core.service.net.RequestBodyFactory
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.sdk.core.service.net.asRequestBody
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 *      大班课网络库
 */
object BigclassApi {

    const val ROLE_TYPE_ZERO = 0

    const val ROLE_TYPE_TWO = 2

    const val ROLE_TYPE_FOUR = 4

    const val MAX_ROLE_TYPE = 4

    /**
     * FLAG_ZERO and FLAG_TWO go into request bodies as the plain values 0 and 2, for example in
     * msgSave's content_type, the chat-list sort and saveZoomStatus's user_role. Changing either
     * constant changes what the server receives.
     */
    const val FLAG_ZERO = 0
    const val MODE_A = 1
    const val MODE_B = 2
    const val FLAG_TWO = 2
    const val FLAG_FOUR = 4

    const val MODE_ALT = 1
    const val MODE_ALT2 = 2
    const val FLAG_FOUR_B = 4

    /**
     * 默认的角色类型
     */
    private var defaultRoleValue = 2

    /**
     * Sent as the "role" query value by every endpoint whose caller omits role. It is read at call
     * time, so a new value applies to later calls only.
     */
    val role: Int get() = defaultRoleValue

    /**
     * Returns the same value as role. The later endpoints in forWardApi use it as their default
     * argument, while the earlier ones read defaultRoleValue directly. Both read the current value
     * at call time.
     */
    fun defaultRole(): Int = defaultRoleValue

    /**
     * The value lives in the object, so it applies to every later request.
     */
    fun setUserRole(userRole: Int) {
        // For example, after setUserRole(0), a call to baseInfo sends role=0 because it does not
        // pass a role.
        defaultRoleValue = userRole
    }

    val maxRetries: Int
        get() = defaultRoleValue

    /**
     * lazy builds the service on first access and keeps that one instance for all later calls.
     */
    private val api by lazy { ServiceFactory.create(forWardApi::class.java) }

    private val forwardApi: forWardApi
        @JvmName("forwardApi") get() = api

    /**
     * A separate service for the /v1/learnRecord paths. It is used only by saveLearnRecord,
     * getChannelId2 and fetchChannelInfo.
     */
    private val reportApi by lazy { ServiceFactory.create(bigClassReportApi::class.java) }

    @JvmStatic
    fun getForwardApi(): forWardApi {
        return forwardApi
    }

    /**
     * 搜索结果列表
     */
    suspend fun courseSearchListV2(
        isUseAI: Boolean,
        keyword: String,
        categoryOptional: List<String>? = null,
        contentTypeOptional: List<String>,
        pageIndex: Int,
        pageSize: Int
    ): SearchResult? {
        // category_optional is left out of the body entirely when it is null.
        // content_type_optional is always sent, so an empty list goes out as [].
        val params = JSONObject().apply {
            put("is_use_ai", isUseAI)
            put("keyword", keyword)
            if (categoryOptional != null) put("category_optional", JSONArray(categoryOptional))
            put("content_type_optional", JSONArray(contentTypeOptional))
            put("page_index", pageIndex)
            put("page_size", pageSize)
        }
        // api and forwardApi refer to the same lazy instance. This call wraps the JSON with
        // RequestBodyFactory.create instead of shopConcatToRequestBody.
        return api.youzanCourseSearchListV2(RequestBodyFactory.create(params = params))
    }

    /**
     * 获取课程数量
     */
    suspend fun lessonCount(
        searchTime: Int,
        searchKeyword: String,
        pageNum: Int,
        roundCount: Int
    ): ApiResponse<JsonElement>? {
        // This suspend overload posts to /clwj/mobile/course/lessonCount and returns the raw
        // response. The String-based lessonCount below returns a cached Flow from a different
        // endpoint.
        val params = JSONObject().apply {
            put("search_time", searchTime)
            put("search_keyword", searchKeyword)
            put("pageNum", pageNum)
            put("roundCount", roundCount)
        }
        return api.clwjLessonCount(RequestBodyFactory.create(params = params))
    }

    /**
     * 获取日历列表
     */
    suspend fun calendarList(): ApiResponse<JsonElement>? {
        // The request is fixed: page 1, up to 4000 entries, ascending 1. Callers cannot page or
        // filter.
        val params = JSONObject().apply {
            put("page_num", 1)
            put("page_size", 4000)
            put("ascending", 1)
        }
        return api.clwjCalendarList(RequestBodyFactory.create(params = params))
    }

    /**
     * 转发的请求
     */
    interface forWardApi {

        /**
         * Every path begins with "/", so Retrofit resolves it from the host root of the base URL
         * and drops any path segment in that base URL. This is why the /clwj and /youzan paths can
         * sit in the same interface as the /big_class paths.
         */
        @POST("/clwj/mobile/course/calendarList")
        suspend fun clwjCalendarList(@Body body: RequestBody): ApiResponse<JsonElement>

        /**
         * Returns SearchResult directly rather than an ApiResponse wrapper, so courseSearchListV2
         * (suspend) hands the whole body back.
         */
        @POST("/youzan/xe.know.course.search.list.v2/1.0.0")
        suspend fun youzanCourseSearchListV2(@Body body: RequestBody): SearchResult

        @POST("/clwj/mobile/course/lessonCount")
        suspend fun clwjLessonCount(@Body body: RequestBody): ApiResponse<JsonElement>

        /**
         * This is a GET, so the parameters travel as a query map. The get_cos_token wrapper fills
         * that map from shopConcatMap.
         */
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
         * The role default is evaluated on each call, so a setUserRole done before the request is
         * reflected in the query.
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
         * isNewBigClass reads has_new_lesson from the returned object's data.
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
         * Serves both checkCameraStatus and checkMicStatus. The operation_type in the body, 2 or
         * 1, is what tells the two requests apart.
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

        /**
         * Same path as getFileBoxList, but the body is parsed into BigclassFileListResp instead of
         * FileBoxResponse, so one server response can be read in two shapes.
         */
        @POST("/big_class/v1/user/xe.big_class.user.courseware_list")
        suspend fun getFileList(@Body body: RequestBody): BigclassFileListResp

        // 合并上传到素材
        @POST("/big_class/v1/other/xe.big_class.merge_upload_to_material")
        suspend fun merge_upload_to_material(@Body jsonRequest: RequestBody): ApiResponse<Any>

        // 获取皮肤模块
        @POST("/big_class/v1/base/xe.big_class.skin_module")
        suspend fun skin(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): SkinModuleResponse

        // 更新用户昵称修改开关
        @POST("/big_class/v1/manage/xe.big_class.update_nickname_switch")
        suspend fun saveReNameStatus(@Body jsonRequest: RequestBody): ApiResponse<Any>

        // 学员修改昵称
        @POST("/big_class/v1/manage/xe.big_class.update_nickname")
        suspend fun studentRename(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): ApiResponse<Any>

        // 更新白板最大页数
        @POST("/big_class/v1/course/xe.big_class.lesson.whiteboard_page")
        suspend fun updateBoradMaxPage(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): ApiResponse<Any>

        // 签到初始化
        @POST("/big_class/v1/course/xe.big_class.lesson_signin.signinInit")
        suspend fun signinInit(@Body jsonRequest: RequestBody): SignInInitResponse

        // 学员签到
        @POST("/big_class/v1/course/xe.big_class.lesson_signin.signin")
        suspend fun studentSign(@Body jsonRequest: RequestBody): ApiResponse<Any>

        // 获取签到人员信息
        @POST("/big_class/v1/course/xe.big_class.lesson_signin.getSignInUserList")
        suspend fun requireStudentSignRecord(@Body jsonRequest: RequestBody): SignInUserListResponse

        /**保存画笔状态*/
        @POST("/big_class/v1/manage/xe.big_class.student.board")
        suspend fun saveBoardStatus(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): ApiResponse<Any>

        /**保存镜头状态*/
        @POST("/big_class/v1/manage/xe.big_class.student.camera")
        suspend fun saveCameraStatus(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): ApiResponse<Any>

        /**保存麦克风状态*/
        @POST("/big_class/v1/manage/xe.big_class.student.microphone")
        suspend fun saveMicStatus(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): ApiResponse<Any>

        /**保存禁言状态*/
        @POST("/big_class/v1/manage/xe.big_class.student.forbid_words")
        suspend fun saveWordsStatus(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): ApiResponse<Any>

        /**保存平台操作状态*/
        @POST("/big_class/v1/manage/xe.big_class.student_platform.state")
        suspend fun savePlatformStatus(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): ApiResponse<Any>

        /**保存缩放状态*/
        @POST("/big_class/v1/manage/xe.big_class.student_board.state_new")
        suspend fun saveZoomStatus(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): ApiResponse<Any>

        /**获取多屏同步*/
        @POST("/big_class/v1/tools/xe.big_class.tools.multi_screen_get")
        suspend fun multi_screen_get(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): MultiScreenResponse

        /**保存多屏同步*/
        @POST("/big_class/v1/tools/xe.big_class.tools.multi_screen_store")
        suspend fun multi_screen_store(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): ApiResponse<Any>

        /**获取工具列表*/
        @POST("/big_class/v1/tools/xe.big_class.tools.getToolList")
        suspend fun requireAliveSignRecord(@Body jsonRequest: RequestBody): AliveSignRecordResponse

        /**
         * msgSave and saveMsg both post here, each with a different set of keys.
         */
        @POST("/big_class/v1/message/xe.big_class.student_discuss_msg.save")
        suspend fun msgSave(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): ApiResponse<Any>

        /**
         * Unlike the chat list, the return type is non-nullable, so the msgRevoke wrapper reads
         * .data without a safe call.
         */
        @POST("/big_class/v1/message/xe.big_class.discuss_msg.msg_revoked")
        suspend fun msgRevoke(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): ApiResponse<Any>

        /**
         * Read through parse(), which throws ValvozaException when the data is missing.
         */
        @POST("/big_class/v1/client/xe.big_class.get_performance_limitation")
        suspend fun performanceLimitation(@Body jsonRequest: RequestBody): PerformanceLimitationResponse

        /**
         * Returns the user list of a lesson. The userList wrapper sends only app_id and lesson_id.
         */
        @POST("/big_class/v1/user/xe.big_class.user.list")
        suspend fun userList(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): UserListResponse

        /**
         * Pause, resume and stop recording all take the same app_id and lesson_id body and differ
         * only in path.
         */
        @POST("/big_class/v1/manage/xe.big_class.recording.pause")
        suspend fun pauseRecord(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): ApiResponse<Any>

        @POST("/big_class/v1/manage/xe.big_class.recording.resume")
        suspend fun resumeRecord(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): ApiResponse<Any>

        @POST("/big_class/v1/manage/xe.big_class.recording.stop")
        suspend fun stopRecord(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): ApiResponse<Any>

        /**课件屏同步*/
        @POST("/big_class/v1/course/xe.big_class.lesson.update_whiteboard_status")
        suspend fun updateBoradStatus(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): ApiResponse<Any>

        /**课件屏同步翻页*/
        @POST("/big_class/v1/course/xe.big_class.lesson.turn_page")
        suspend fun turnPage(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): ApiResponse<JsonElement>

        /**视频窗口同步*/
        @POST("/big_class/v1/manage/xe.big_class.lesson.set_video_place")
        suspend fun saveVideoExpand(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): ApiResponse<Any>
    }

    /**
     * learnRecord is form-encoded: each map entry becomes a form field, and Retrofit turns plain
     * values such as Int into strings. getChannelId posts with no body at all.
     */
    interface bigClassReportApi {
        /**直播间上报*/
        @FormUrlEncoded
        @POST("/v1/learnRecord/pushData")
        suspend fun learnRecord(@FieldMap paramsMap: HashMap<String, Any>): LearnRecordResponse

        /**获取上报通道id*/
        @POST("/v1/learnRecord/getChannelId")
        suspend fun getChannelId(): ChannelIdResponse
    }

    /**
     * 获取 cos 文件上传签名
     * @return CosToken.Data?
     */
    suspend fun get_cos_token(): CosToken.Data? = forwardApi.get_cos_token(JsonParams.of().shopConcatMap())?.data

    /**
     * 判断课程是否是新版大班
     * @param universalUnionId String
     * @return Boolean
     */
    suspend fun isNewBigClass(universalUnionId: String): Boolean {
        // A request failure, missing data or a missing has_new_lesson field all yield false.
        return try {
            // asBoolean on a Gson primitive also parses strings, so "true" counts as true. A JSON
            // null or an object value throws and ends in the catch below.
            forwardApi.hasNewLesson(JsonParams.of("universal_union_id" to universalUnionId).shopConcatToRequestBody())
                ?.data
                ?.get("has_new_lesson")
                ?.asBoolean ?: false
        } catch (e: Throwable) {
            false
        }

    }

    /**
     * 小班课是否可用
     *
     */
    suspend fun isSmallClassAvailable(): Boolean {
        // Any exception is turned into false.
        return try {
            // The endpoint is a GET, so shopConcatMap flattens the shared request fields into
            // query strings.
            val isMerge = forwardApi.isSmallClassAvailable(JsonParams.of().shopConcatMap())?.data
            isMerge?.get("is_merge")?.let {
                // The value is inverted: is_merge false makes the small class available, and
                // is_merge true makes it unavailable. A missing field or missing data falls to
                // false through the elvis.
                !it.asBoolean
            } ?: false
        } catch (e: Throwable) {

            false
        }
    }


    /**
     * 获取学习进度保存接口
     */
    suspend fun saveLearnRecord(
        appId: String = "",
        userId: String = "",
        resourceId: String = "",
        resourceType: Int = 35,
        productId: String = "0",
        display_state: Int = 0,
        content_app_id: String = "0",
        isFirst: Int = 0,
        progress: String = "100",
        channelId: String = "",
        org_learn_progress: String = "0",
        lesson_state: Int = 1,
        role: Int = 1
    ): LearnRecordResponse {
        // Every key is always sent, including the empty strings and "0" values from the parameter
        // defaults.
        val params = HashMap<String, Any>()
        params["app_id"] = appId
        params["user_id"] = userId
        params["resource_id"] = resourceId
        params["resource_type"] = resourceType
        params["product_id"] = productId
        // agent_type is hard-coded and cannot be overridden by callers.
        params["agent_type"] = 14
        params["display_state"] = display_state
        params["content_app_id"] = content_app_id
        params["is_first"] = isFirst
        params["progress"] = progress
        params["channel_id"] = channelId
        params["org_learn_progress"] = org_learn_progress
        params["lesson_state"] = lesson_state
        // This role is the function's own parameter, which defaults to 1. It is not
        // defaultRoleValue.
        params["role"] = role
        // Goes through the form-encoded reportApi, not forwardApi.
        return reportApi.learnRecord(params)
    }


    /**
     * 获取课程数量
     * @param startTime String
     * @param endTime String
     * @param roleState Int
     * @return Flow<CacheResult<ApiResponse<JsonElement>?>>
     */
    fun lessonCount(
        startTime: String,
        endTime: String,
        roleState: Int
    ): Flow<CacheResult<ApiResponse<JsonElement>?>> {
        // queryLessonCount uses the same builder, so the cached Flow and the plain suspend call
        // send the same body for the same arguments.
        val params: JSONObject = lessonCountParams(startTime, endTime, roleState)
        // A cold flow: the network call runs only when the Flow returned by RequestApi pulls from
        // it. flowOn below moves that work to Dispatchers.IO.
        val global = flow {
            emit(forwardApi.lessonCount(params.shopConcatToRequestBody()))
        }
        // JSONObject's string form puts the parameters into the key, so each startTime, endTime
        // and roleState combination gets its own entry.
        val cacheKey =
            "xe.big_class.lesson.user.list.count" + params
        // The union id and NetHelper.userId() lead the key, so entries of different accounts or
        // sessions do not collide.
        val unionId = ConsumerAccountManager.instance.unionId
        val sessionKey = NetHelper.userId()
        // 缓存键由用户、会话与请求参数组成
        val uniqueKey = StringBuilder().append(unionId).append(sessionKey).append(cacheKey)
        // ResponseCodeFilter decides which responses may be cached. JsonResponseTypeToken captures
        // the generic type ApiResponse<JsonElement>, so a cached entry can be read back with that
        // type.
        return RequestApi(global).withCacheKey(uniqueKey.toString()).withCacheable(ResponseCodeFilter())
            .buildCacheWithCacheResult(JsonResponseTypeToken())
            .flowOn(Dispatchers.IO)
    }

    /**
     * The fixed page 1 and page_size 1000 make one request cover the whole time range.
     * lesson_state is fixed at -1 for every caller.
     */
    private fun lessonCountParams(startTime: String, endTime: String, roleState: Int) = JsonParams.of(
        "role_state" to roleState,
        "lesson_state" to -1,
        "start_time" to startTime,
        "end_time" to endTime,
        "page" to 1,
        "page_size" to 1000
    )

    /**
     * 日历上每天的课节数：键为日期，值含 count
     */
    suspend fun queryLessonCount(startTime: String, endTime: String, roleState: Int): JsonElement? =
        forwardApi.lessonCount(lessonCountParams(startTime, endTime, roleState).shopConcatToRequestBody())?.data

    /**
     * 获取用户课表接口
     * @return LessonListResponse.Data?
     */
    suspend fun lessonList(
        appId: String,
        classId: String,
        lesson_state: Int,
        pageIndex: Int,
        pageSize: Int,
        roleState: Int
    ): LessonListResponse.Data? {
        // Both lesson_state and role_state are passed through unchanged. Neither has a default
        // here.
        val params: JSONObject = JsonParams.of(
            "app_id" to appId,
            "class_id" to classId,
            "lesson_state" to lesson_state,
            "role_state" to roleState,
            "page_index" to pageIndex,
            "page_size" to pageSize
        )
        // A null response or null data gives null, while a network or HTTP failure throws to the
        // caller.
        return forwardApi.lessonList(params.shopConcatToRequestBody())?.data
    }

    /**
     * 获取课堂状态
     */
    suspend fun lessonState(
        appId: String,
        lesson_id: String,
        lesson_state: Int
    ): JsonElement? {
        // lesson_id and lesson_state are sent exactly as given. The result is the raw data
        // element, not a typed model.
        val params: JSONObject = JsonParams.of(
            "app_id" to appId,
            "lesson_id" to lesson_id,
            "lesson_state" to lesson_state
        )

        return forwardApi.lessonState(params.shopConcatToRequestBody())?.data
    }

    /**
     * Same endpoint as livingConf, but this one asks for biz_key_set with video_resolution and
     * audio_3A_conf. livingConf instead asks for grey_key_set with enable_double_stream.
     */
    suspend fun livingConf1(app_id: String) = forwardApi.livingConf(
        JsonParams.build(
            "app_id" to app_id,
            "biz_key_set" to JSONArray(listOf("video_resolution", "audio_3A_conf")),
        ).shopConcatToRequestBody()
    )?.data

    /**
     * Both variants send the role query from defaultRoleValue because they do not pass one.
     */
    suspend fun livingConf(app_id: String) = forwardApi.livingConf(
        JsonParams.build(
            "app_id" to app_id,
            "grey_key_set" to JSONArray(listOf("enable_double_stream")),
        ).shopConcatToRequestBody()
    )?.data

    /**
     * Returns false for a blank unionid or lesson id without making any request.
     */
    suspend fun merge_upload_to_material(unionid: String, mLessonId: String): Boolean {
        if (unionid.isBlank() || mLessonId.isBlank()) return false
        // runCatching is inline, so the return true inside it returns from
        // merge_upload_to_material itself. getOrElse is reached only when the call throws.
        return runCatching {
            val jsonParams = JsonParams.build("unionid" to unionid, "b_user_id" to mLessonId)
            forwardApi.merge_upload_to_material(
                jsonParams.shopConcatToRequestBody()
            )
            // The response body is never read: success only means the call did not throw, and any
            // exception yields false.
            return true
        }.getOrElse {
            false
        }

    }

    /**
     * msg_id is nullable and is passed to JsonParams.build as given. The untyped data of
     * ApiResponse<Any> is returned.
     */
    suspend fun msgRevoke(
        unionId: String,
        mAppId: String,
        mlesson_id: String,
        msg_id: String?,
    ) = forwardApi.msgRevoke(
        JsonParams.build(
            "app_id" to mAppId,
            "lesson_id" to mlesson_id,
            "msg_id" to msg_id,
        ).shopConcatToRequestBody()
    ).data

    /**
     * content_type is FLAG_TWO (2) when isText is true and FLAG_ZERO (0) otherwise. type and
     * msg_state are always 0.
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
        ).shopConcatToRequestBody()
    ).data

    /**
     * The session's 14-field message save (LivePresenterMsgSave); it goes to the same message-save
     * path as msgSave, its keys named after the parameters.
     */
    suspend fun saveMsg(
        sessionId: String,
        appId: String,
        resourceId: String,
        userType: String,
        content: String,
        userId: String,
        userName: String,
        replyMsgId: String,
        hideMsg: Boolean,
        replyUserInfo: JSONArray,
        originMsgContent: String,
        originMsgCreateTime: String,
        originMsgId: String,
        messageType: String
    ) = forwardApi.msgSave(
        JsonParams.build(
            "session_id" to sessionId,
            "app_id" to appId,
            "resource_id" to resourceId,
            "user_type" to userType,
            "content" to content,
            "user_id" to userId,
            "user_name" to userName,
            "reply_msg_id" to replyMsgId,
            "hide_msg" to hideMsg,
            "reply_user_info" to replyUserInfo,
            "origin_msg_content" to originMsgContent,
            "origin_msg_create_time" to originMsgCreateTime,
            "origin_msg_id" to originMsgId,
            "message_type" to messageType,
        ).shopConcatToRequestBody()
    ).data

    /**
     * Returns the data of MultiScreenResponse without a null check on the response, since the
     * endpoint's return type is non-null.
     */
    suspend fun multi_screen_get(xeAppId: String, mLessonId: String) = forwardApi.multi_screen_get(
        JsonParams.build(
            "app_id" to xeAppId,
            "lesson_id" to mLessonId,
        ).shopConcatToRequestBody()
    ).data

    /**
     * The declared return type forces the data type of MultiScreenResponse to be assignable to
     * BigclassMultiScreenGetResp.Data?.
     */
    suspend fun multiScreenGet(xeAppId: String, mLessonId: String): BigclassMultiScreenGetResp.Data? =
        multi_screen_get(xeAppId, mLessonId)

    /**
     * is_multi_share and current_switch_status are fixed at 1 and 3 for every store call. Callers
     * choose only the ids.
     */
    suspend fun multi_screen_store(
        xeAppId: String,
        mLessonId: String,
        puppetId: String,
        controllerId: String,
    ) = forwardApi.multi_screen_store(
        JsonParams.build(
            "app_id" to xeAppId,
            "lesson_id" to mLessonId,
            "puppet_id" to puppetId,
            "controller_id" to controllerId,
            "is_multi_share" to 1,
            "current_switch_status" to 3,
        ).shopConcatToRequestBody()
    ).data

    suspend fun multiScreenStore(xeAppId: String, mLessonId: String, puppetId: String, controllerId: String) =
        multi_screen_store(xeAppId, mLessonId, puppetId, controllerId)

    /**
     * Sends no role, so the query takes defaultRole() at call time.
     */
    suspend fun pauseRecord(mAppId: String, mLessonId: String) = forwardApi.pauseRecord(
        JsonParams.build(
            "app_id" to mAppId,
            "lesson_id" to mLessonId,
        ).shopConcatToRequestBody()
    ).data

    /**
     * type is fixed at 3. parse() turns a missing data field into ValvozaException instead of
     * returning null.
     */
    suspend fun performanceLimitation() = forwardApi.performanceLimitation(
        JsonParams.build(
            "type" to 3,
        ).shopConcatToRequestBody()
    ).parse()

    suspend fun performanceLimitation2() = performanceLimitation()

    /** 盈利检查 */
    suspend fun profitCheck(appId: String, classId: String, lessonId: String, roles: Int): Boolean {
        // roles goes through toJson before it is put in the body, while the other two fields are
        // plain strings.
        val params = JsonParams.build(
            "app_id" to appId,
            "class_id" to classId,
            "roles" to roles.toJson()
        )
        // lesson_id is added only when it is non-empty. For example, lessonId "" leaves the key
        // out entirely.
        if (StringUtils.nullIfEmpty(lessonId) != null) {
            JsonParams.put(params, "lesson_id", lessonId)
        }

        // The result is true in only two cases: roles 0 with flagOne() == 1, or roles 2 with
        // flagTwo() == 1. Any other roles value, such as 4, is false even when the server matches,
        // and any exception also gives false.
        return try {
            val requestBody = RequestBodyFactory.create(params)
            val result = forwardApi.is_role_match(requestBody)
            val data = result?.data
            (roles == FLAG_ZERO && data?.flagOne() == 1) || (roles == FLAG_TWO && data?.flagTwo() == 1)
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * tools_type is fixed at 9. parse() throws ValvozaException when the data is missing.
     */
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

    /**
     * The uniqueKey goes out as unique_key. As with the call above, missing data throws rather
     * than returning null.
     */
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
        // Only the data field of the response is returned.
        return forwardApi.resumeRecord(requestBody).data
    }

    /**
     * Each boolean becomes 1 or 0 in the body. For example, isAll true with isForbidBoard false
     * sends is_all 1 and is_forbid_board 0.
     */
    suspend fun saveBoardStatus2(
        appId: String,
        userId: String,
        lessonId: String,
        isForbidBoard: Boolean,
        isAll: Boolean,
        operationObject: Boolean
    ): Any? {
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
        // operationFlag takes precedence: if both flags are true the result is 1, only the second
        // gives 2, and neither gives 0.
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
        // Same precedence as the camera call: operationFlag 1, then operationFlag2 2, otherwise 0.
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

    /**
     * Only app_id is sent, and the role comes from defaultRoleValue.
     */
    suspend fun accountJudge2(appId: String): Any? {
        val requestBody = RequestBodyFactory.create(
            JsonParams.build("app_id" to appId)
        )
        return forwardApi.accountJudge(requestBody)?.data
    }

    suspend fun baseInfo(appId: String, lessonId: String): BigclassResponse.BigclassData? {
        // Built with app.json's jsonObjectOf and asRequestBody instead of JsonParams.
        // terminal_type is sent as the string "3", not a number.
        val body = jsonObjectOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "terminal_type" to "3",
        ).asRequestBody()

        val dataEntity = forwardApi.baseInfo(body)?.data
        return dataEntity
    }

    suspend fun savePlatformStatus(
        appId: String,
        userId: String,
        lessonId: String,
        state: Boolean,
        isOperationOne: Boolean,
        isOperationTwo: Boolean
    ): Any? {
        // isOperationOne takes precedence over isOperationTwo, giving 1, 2 or 0 as in the camera
        // and mic calls.
        val operationObject = when {
            isOperationOne -> 1
            isOperationTwo -> 2
            else -> 0
        }
        val body = jsonObjectOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "user_id" to userId,
            "state" to if (state) 1 else 0,
            "operation_object" to operationObject,
        ).asRequestBody()

        return forwardApi.savePlatformStatus(body).data
    }

    suspend fun baseInfoOnlySearch(
        appId: String,
        lessonId: String,
        universalUnionId: String
    ): BigclassResponse.BigclassData? {
        // universal_union_id is sent alongside the lesson. baseInfoOnlySearch2 and
        // getNotifyUserInfo both route through this function.
        val body = jsonObjectOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "universal_union_id" to universalUnionId,
        ).asRequestBody()

        val dataEntity = forwardApi.baseInfoOnlySearch(body)?.data
        return dataEntity
    }

    /**
     * Returns the untyped data, and null when the response or its data is null.
     */
    suspend fun beforeTest(appId: String, lessonId: String): Any? {
        val body = jsonObjectOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
        ).asRequestBody()

        return forwardApi.beforeTest(body)?.data
    }

    suspend fun saveReNameStatus(
        appId: String,
        lessonId: String,
        roomId: String,
        switchOn: Boolean
    ): Any? {
        // The field name is "switch", set to 1 when switchOn is true and 0 otherwise.
        val body = jsonObjectOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "room_id" to roomId,
            "switch" to if (switchOn) 1 else 0,
        ).asRequestBody()

        return forwardApi.saveReNameStatus(body).data
    }

    suspend fun beginRecord(appId: String, userId: String, lessonId: String): Any? {
        // Unlike pause, resume and stop, beginning a recording also sends user_id.
        val body = jsonObjectOf(
            "app_id" to appId,
            "user_id" to userId,
            "lesson_id" to lessonId,
        ).asRequestBody()

        return forwardApi.beginRecord(body)?.data
    }

    suspend fun saveVideoExpand(appId: String, lessonId: String, isVideoExpand: Boolean): Any? {
        // type is 1 when the video is expanded and 0 otherwise.
        val body = jsonObjectOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "type" to if (isVideoExpand) 1 else 0,
        ).asRequestBody()

        return forwardApi.saveVideoExpand(body).data
    }

    fun calendarList(date: String, roleState: Int): Flow<CacheResult<ApiResponse<JsonElement>?>> {
        // start_time and end_time both get date, so the request covers a single day. page_size
        // 1000 takes that day's lessons in one page.
        val params = JsonParams.of(
            "role_state"    to roleState,
            "lesson_state"  to -1,
            "page"          to 1,
            "page_size"     to 1000,
            "start_time"    to date,
            "end_time"      to date,
        )
        // Cold flow. The request runs only when the caching Flow pulls it, and it runs on
        // Dispatchers.IO because of flowOn.
        val request = flow {
            emit(forwardApi.calendarList(params.shopConcatToRequestBody()))
        }
        // $params inserts the JSON text of the parameters, so each date and roleState combination
        // is cached separately.
        val apiMethod = "xe.big_class.lesson.user.list.calendar$params"
        // The account union id leads the cache key, so a cached calendar from one user is never
        // served to another.
        val unionId = ConsumerAccountManager.instance.unionId
        // Cache key: user and request method with its parameters
        val uniqueKey = StringBuilder()
            .append(unionId)
            .append(apiMethod)
        return RequestApi(request).withCacheKey(uniqueKey.toString())
            .withCacheable(ResponseCodeFilter())
            .buildCacheWithCacheResult(JsonResponseTypeToken())
            .flowOn(Dispatchers.IO)
    }

    suspend fun saveWordsStatus(
        appId: String,
        userId: String,
        lessonId: String,
        isForbidWord: Boolean,
        isAll: Boolean,
        isOperationObject: Boolean
    ): Any? {
        // Each boolean maps to 1 or 0. operation_object here has only those two values, unlike the
        // camera and mic calls.
        val body = jsonObjectOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "user_id" to userId,
            "is_all" to if (isAll) 1 else 0,
            "is_forbid_word" to if (isForbidWord) 1 else 0,
            "operation_object" to if (isOperationObject) 1 else 0,
        ).asRequestBody()

        return forwardApi.saveWordsStatus(body).data
    }

    /** The room's chat history, a page of it (roomId is not sent: the lesson names the room). */
    suspend fun messageHistory(
        roomId: String,
        appId: String,
        lessonId: String,
        page: Int, pageSize: Int
    ): ChatListResponse.ChatListResult? {
        // The key is "pageSize" in camel case here. sort is FLAG_TWO, which is 2.
        val body = JsonParams.jsonOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "page" to page,
            "pageSize" to pageSize,
            "sort" to FLAG_TWO
        ).let {
            RequestBodyFactory.create(it)
        }
        return forwardApi.chatList(body)?.data
    }

    /** One page of the room's forum history, newest first. */
    suspend fun getChatHistory(liveId: String, userId: String, userToken: String, pageIndex: Int, pageSize: Int): ChatListResponse.ChatListResult? {
        // Posts to the same chat-list path as messageHistory, but identifies the room by room_id,
        // user_id and user_token instead of app_id and lesson_id.
        val body = JsonParams.jsonOf(
            "room_id" to liveId,
            "user_id" to userId,
            "user_token" to userToken,
            "page" to pageIndex,
            "pageSize" to pageSize,
            "sort" to FLAG_TWO
        ).let {
            RequestBodyFactory.create(it)
        }
        return forwardApi.chatList(body)?.data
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
        // user_role is 1 for a teacher, otherwise 2 for an assistant, otherwise 0. isTeacher takes
        // precedence when both are true, and drag_data is always an empty string.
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

    suspend fun checkCameraStatus(appId:String, userId: String, lessonId: String): JsonObject? {
        // operation_type 2 with is_open 1 and operation_object 1 forms the camera variant of the
        // shared check_auth request.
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
        return forwardApi.checkCameraMicStatus(body)?.data
    }

    suspend fun checkMachine(
        systemVersion: String,
        processor: String,
        storage: String,
        frequency: String,
        phoneModel: String
    ): MachineCheckResponse.MachineCheckResult {
        // type is fixed at 3. parse() below throws ValvozaException when the result is missing.
        val body = JsonParams.jsonOf(
            "systemVersion" to systemVersion,
            "type" to 3,
            "processor" to processor,
            "storage" to storage,
            "frequency" to frequency,
            "phoneModel" to phoneModel
        )
        return forwardApi.checkMachine(RequestBodyFactory.create(body)).parse()
    }

    suspend fun checkMicStatus(appId:String, userId: String, lessonId: String): JsonObject? {
        // Identical to checkCameraStatus except operation_type is 1.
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
        return forwardApi.checkCameraMicStatus(body)?.data
    }


    suspend fun signinInit(
        campId:String,
        classId: String,
        userId: String
    ): SignInInitResponse.SigninInitResult {
        // campId is sent as app_id, classId as lesson_id and userId as lesson_user_id. A missing
        // result throws through parse().
        return JsonParams.jsonOf(
            "app_id" to campId,
            "lesson_id" to classId,
            "lesson_user_id" to userId
        ).let {
            RequestBodyFactory.create(it)
        }.let {
            forwardApi.signinInit(it).parse()
        }
    }

    suspend fun checkSensitiveWords(appId:String, text: String): Any? {
        // Returns the data of the check, or null. A failed request throws to the caller.
        val body = JsonParams.jsonOf(
            "app_id" to appId,
            "text" to text
        ).let {
            RequestBodyFactory.create(it)
        }
        return forwardApi.checkSensitiveWords(body)?.data
    }

    suspend fun skin(appId:String): SkinModuleResponse.SkinResult? {
        // skin's role defaults to defaultRole() at call time, and its non-null response is read
        // without a safe call.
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
        // t_user_id is sent next to user_id. Both are passed through unchanged.
        val body = JsonParams.jsonOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "user_id" to userId,
            "t_user_id" to tUserId
        ).let {
            RequestBodyFactory.create(it)
        }
        return forwardApi.checkWordsPermission(body)?.data
    }

    /**
     * 直播结束
     */
    suspend fun stopRecord(appId: String, courseId: String): Any? {
        // courseId is sent as lesson_id.
        val params = JsonParams.jsonObjectOf(
            "app_id" to appId,
            "lesson_id" to courseId
        )

        return forwardApi.stopRecord(RequestBodyFactory.create(params)).data
    }

    /**
     * 大班课详情
     */
    suspend fun courseDetails(appId: String, courseId: String, roleState: Int): CourseDetailResult.CourseDetailData? {
        // courseId is sent as class_id here. getCourseType uses the same endpoint with its own
        // guard against failure.
        val params = JsonParams.jsonObjectOf(
            "app_id" to appId,
            "class_id" to courseId,
            "role_state" to roleState
        )

        return forwardApi.courseDetails(body = RequestBodyFactory.create(params)).data
    }

    /**
     * 改名
     */
    suspend fun studentRename(appId: String,
                              classId: String,
                              lessonId: String,
                              roomId: String,
                              realUserId: String,
                              lessonUserId: String,
                              nickName: String): Any? {

        // All seven fields are required strings. nickName goes out under the key "nickname".
        val params = JsonParams.jsonObjectOf(
            "app_id" to appId,
            "class_id" to classId,
            "lesson_id" to lessonId,
            "room_id" to roomId,
            "real_user_id" to realUserId,
            "lesson_user_id" to lessonUserId,
            "nickname" to nickName
        )

        return forwardApi.studentRename(RequestBodyFactory.create(params)).data
    }

    /**
     * 大班课课程
     */
    suspend fun courseList(lessonState: Int, search: String, page: Int, pageSize: Int, roleState: Int): CourseListResponse.CourseListResult? {
        // The page size key here is "pagesize" in lower case, unlike page_size in the other list
        // calls.
        val params = JsonParams.jsonObjectOf(
            "role_state" to roleState,
            "lesson_state" to lessonState,
            "search" to search,
            "page" to page,
            "pagesize" to pageSize
        )


        // This is the only call in the object that passes hasToken = true to
        // RequestBodyFactory.create.
        return forwardApi.courseList(body = RequestBodyFactory.create(params, hasToken = true))?.data
    }

    suspend fun studentSign(
        appId: String,
        lessonId: String,
        uniqueKey: String,
        lessonUserId: String
    ): Any? {
        val params = JsonParams.jsonObjectOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "unique_key" to uniqueKey,
            "lesson_user_id" to lessonUserId
        )

        // parse() turns a missing data field into ValvozaException, so success is returned as the
        // data value.
        return forwardApi.studentSign(RequestBodyFactory.create(params)).parse()
    }

    /**
     * 搜索大班课程列表
     */
    suspend fun courseSearchList(
        search: String,
        page: Int,
        pageSize: Int,
        roleState: Int,
        appId: String
    ): CourseSearchResponse.BigclassResponse? {
        // Posts to the list endpoint with no caching. courseSearchListV2 below posts to list_v2
        // through the cached Flow.
        val params = JsonParams.jsonObjectOf(
            "role_state" to roleState,
            "search" to search,
            "page" to page,
            "page_size" to pageSize,
            "app_id" to appId
        )

        return forwardApi.courseSearchList(RequestBodyFactory.create(params))?.data
    }

    /**
     * 老师课件翻页
     */
    suspend fun turnPage(
        lessonId: String,
        userId: String,
        wb_id: String,
            page_no: Int,
            is_first: Boolean,
    ): JsonElement? {
        // is_first is sent as 1 or 0. saveBoardPage forwards to this function.
        val params = JsonParams.jsonObjectOf(
             "lesson_id" to lessonId,
             "user_id"  to userId,
             "wb_id" to wb_id,
             "page_no" to page_no,
             "is_first" to if (is_first) 1 else 0,
        )

        return forwardApi.turnPage(RequestBodyFactory.create(params)).data}

    /**
     * 课件最大页号
     */
    suspend fun updateBoradMaxPage(
        appId: String,
        lessionId: String,
        maxPage: Int,
            pageId: String,
    ): Any? {
        // maxPage is sent as page_no and pageId as wb_id.
        val params = JsonParams.jsonObjectOf(
            "app_id" to appId,
            "lesson_id" to lessionId,
            "page_no" to maxPage,
            "wb_id" to pageId
        )

        return forwardApi.updateBoradMaxPage(
            RequestBodyFactory.create(params)
        ).data
    }


    /**
     * 搜索大班课程列表 v2
     */
    fun courseSearchListV2(
        search: String,
        page: Int,
        pageSize: Int,
        roleState: Int,
        appId: String
    ): Flow<CacheResult<CourseSearchResponse?>> {
        val params = JsonParams.jsonObjectOf(
            "role_state" to roleState,
            "search" to search,
            "page" to page,
            "page_size" to pageSize,
            "app_id" to appId
        )
        // Cold flow, run on Dispatchers.IO when the caching Flow collects it.
        val flow = flow {
            emit(forwardApi.courseSearchListV2(RequestBodyFactory.create(params)))
        }
        // The parameters' JSON text makes each search, page, roleState and appId combination a
        // separate cache entry.
        val cacheKey = "xe.big_class.class.list_v2$params"
        val unionId = ConsumerAccountManager.instance.unionId
        // The cache entry is kept apart per user
        val uniqueKey = StringBuilder().append(unionId).append(cacheKey)
        // The anonymous CacheType subclass keeps CourseSearchResponse as its generic type so
        // cached entries can be read back.
        return RequestApi(flow).withCacheKey(uniqueKey.toString())
            .withCacheable(ResponseCodeFilter())
            .buildCacheWithCacheResult(object : CacheType<CourseSearchResponse>() {})
            .flowOn(Dispatchers.IO)
    }

    /** 大班课列表（学员端按店铺） */
    fun getClassList(search: String, page: Int, pageSize: Int, roleState: Int, appId: String) =
        courseSearchListV2(search, page, pageSize, roleState, appId)

    suspend fun updateWhiteboardStatus(
        app_id: String,
        lesson_id: String,
        is_sync_wb: Int,
        wb_id: String,
        t_wb_page: Int
    ): Any? {
        // is_sync_wb and t_wb_page are passed through as ints without any checks.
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
        // class_id is a parameter but is not part of the request body.
        val requestBody = RequestBodyFactory.create(requestParams)
        return forwardApi.userList(requestBody).data
    }

    suspend fun delayEndClass(app_id: String, lesson_id: String, delay_time: Int): Any? {
        val requestParams = JsonParams.jsonObjectOf(
            "app_id" to app_id,
            "lesson_id" to lesson_id,
            "delay_time" to delay_time
        )
        // delay_time goes out unchanged. The role query comes from defaultRoleValue.
        val requestBody = RequestBodyFactory.create(requestParams)
        return forwardApi.delayEndClass(requestBody).data
    }

    suspend fun getBoardPageInfo(lesson_id: String, user_id: String): JsonElement? {
        val requestParams = JsonParams.jsonObjectOf(
            "lesson_id" to lesson_id,
            "user_id" to user_id
        )
        val requestBody = RequestBodyFactory.create(requestParams)
        // get_page_info returns a non-null ApiResponse, so only the data can be null here.
        return forwardApi.get_page_info(requestBody).data
    }

    /**
     * Delegates to reportApi, not forwardApi.
     */
    suspend fun getChannelId2(): ChannelIdResponse? {
        return reportApi.getChannelId()
    }

    /**
     * Same call as getChannelId2 with a non-null declared type.
     */
    suspend fun fetchChannelInfo(): ChannelIdResponse = reportApi.getChannelId()

    // Any failure of the request yields -1.
    suspend fun getCourseType(app_id: String, class_id: String, role_state: Int): Int {
        val requestParams = JsonParams.jsonObjectOf(
            "app_id" to app_id,
            "class_id" to class_id,
            "role_state" to role_state
        )
        // runCatching turns any failure into -1, and missing data or a null course type also gives
        // -1.
        return runCatching {
            val requestBody = RequestBodyFactory.create(requestParams)
            forwardApi.courseDetails(requestBody).data?.getCourseType() ?: -1
        }.getOrDefault(-1)
    }

    suspend fun getFileBoxList(
        app_id: String, lesson_id: String, is_bind_phone: Int,
        keyword: String, page: Int, page_size: Int, b_user_id: String,
        deal_state: String?, type: Int
    ): FileBoxResponse.FileBoxResult? {
        // deal_state is nullable here, while getFileList requires it.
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

    /** The same courseware list as getFileBoxList, read as the classroom's tools panel reads it. */
    suspend fun getFileList(
        app_id: String, lesson_id: String, is_bind_phone: Int, keyword: String, page: Int, page_size: Int,
        b_user_id: String, deal_state: String, type: Int
    ): BigclassFileListResp.Data? = forwardApi.getFileList(RequestBodyFactory.create(JsonParams.jsonObjectOf(
        "app_id" to app_id, "lesson_id" to lesson_id, "is_bind_phone" to is_bind_phone, "type" to type, "keyword" to keyword,
        "page" to page, "page_size" to page_size, "b_user_id" to b_user_id, "deal_state" to deal_state
    ))).data

    /** 新版大班：按店铺 app_id 判断 */
    suspend fun isNewAppId(appId: String): Boolean = isNewBigClass(appId)

    /**
     * Only four fields come from the caller. The rest take saveLearnRecord's defaults:
     * resourceType 35, progress "100", role 1.
     */
    suspend fun reportLearnRecord(appId: String, userId: String, resourceId: String, channeid: String) =
        saveLearnRecord(appId = appId, userId = userId, resourceId = resourceId, channelId = channeid)

    suspend fun getUserList(appId: String, lessonBelongAppId: String, lessonId: String) =
        userList(appId, lessonBelongAppId, lessonId)

    /**
     * The argument order is swapped so that userId and lessonId reach checkCameraStatus in the
     * order its signature expects.
     */
    suspend fun getCameraStatus(appId: String, lessonId: String, userId: String) = checkCameraStatus(appId, userId, lessonId)

    suspend fun getMicStatus(appId: String, lessonId: String, userId: String) = checkMicStatus(appId, userId, lessonId)

    /**
     * operationFlag2 is fixed to false, so operation_object can only be 1 or 0.
     */
    suspend fun saveCameraStatus(appId: String, userId: String, lessonId: String, isForbid: Boolean, isAll: Boolean, operationObject: Boolean) =
        saveCameraStatus2(appId, userId, lessonId, isForbid, isAll, operationObject, false)

    suspend fun saveMicStatus(appId: String, userId: String, lessonId: String, isForbid: Boolean, isAll: Boolean, operationObject: Boolean) =
        saveMicStatus2(appId, userId, lessonId, isForbid, isAll, operationObject, false)

    suspend fun checkSensitive(appId: String, text: String) = checkSensitiveWords(appId, text)

    suspend fun getNotifyUserInfo(appId: String, lessonId: String, universalUnionId: String) =
        baseInfoOnlySearch(appId, lessonId, universalUnionId)

    /**
     * resourceId is sent as the lesson id, and the current account's unionId is the
     * universal_union_id.
     */
    suspend fun baseInfoOnlySearch2(appId: String, resourceId: String, resourceType: Int) =
        baseInfoOnlySearch(appId, resourceId, ConsumerAccountManager.instance.unionId)

    suspend fun getSkin(appId: String) = skin(appId)

    suspend fun fetchCosConfig() = get_cos_token()

    /**
     * signinKey is sent as unique_key and userId as lesson_user_id.
     */
    suspend fun signIn(campId: String, classId: String, signinKey: String, userId: String) =
        studentSign(campId, classId, signinKey, userId)

    /**
     * Maps the page-save arguments onto turnPage.
     */
    suspend fun saveBoardPage(lessonId: String, userId: String, wbId: String, pageNo: Int, isFirst: Boolean) =
        turnPage(lessonId, userId, wbId, pageNo, isFirst)

    suspend fun checkMachine2(systemVersion: String, processor: String, storage: String, frequency: String, phoneModel: String) =
        checkMachine(systemVersion, processor, storage, frequency, phoneModel)

    // ============================================= util =========================================================

    /** data of a successful response; a missing payload fails as ValvozaException(code, msg). */
    private fun <T> ApiResponse<T>?.parse(): T =
        this?.data ?: throw ValvozaException(this?.code ?: -1, this?.msg)

    /**
     * Writes the body built by shopConcatToRequestBody into an okio Buffer and parses it back as
     * JSON. Each top-level key is then flattened with optString, so a GET gets the same fields a
     * POST body would, and a nested object becomes its JSON text.
     */
    private fun JSONObject.shopConcatMap(): Map<String, String> {
        val body = JSONObject(shopConcatToRequestBody().let { b -> okio.Buffer().also { b.writeTo(it) }.readUtf8() })
        return body.keys().asSequence().associateWith { body.optString(it) }
    }

    // 响应码为 0，或为 200 且 msg 为 OK 时视为有效
    private class ResponseCodeFilter<T : ApiResponse<*>?> : EntryFilter<T> {
        /**
         * A null entry is rejected. Code 0 is accepted, and code 200 is accepted only with msg
         * exactly "OK", so "ok" fails the case-sensitive comparison.
         */
        override fun accepts(entry: T) = entry != null && ((entry.code == 0) || (entry.code == 200 && entry.msg == "OK"))
    }

    /**
     * A subclass so the generic type ApiResponse<JsonElement> is kept at runtime for the cache.
     */
    private class JsonResponseTypeToken : CacheType<ApiResponse<JsonElement>>()

    // ============================================= teacher (torvotra) =============================================

    /** The teacher's role in big-class requests (role_state), the same code as UserInfo.teacherRoleCode. */
    private const val TEACHER_ROLE_STATE = 0

    /**
     * A null or JSON-null input gives an empty list, and an array is used as is. An object yields
     * its "list" array, or an empty one if that is missing. A primitive value throws from
     * asJsonObject.
     */
    private fun JsonElement?.toTeacherClassItems(): List<com.valvoza.teacher.ui.torvotra.model.ClassItemInfo> {
        val array = when {
            this == null || isJsonNull -> com.google.gson.JsonArray()
            isJsonArray -> asJsonArray
            else -> asJsonObject.getAsJsonArray("list") ?: com.google.gson.JsonArray()
        }
        return array.map { app.json.getGson(true).fromJson(it, com.valvoza.teacher.ui.torvotra.model.ClassItemInfo::class.java) }
    }

    /** 老师的班课：one page of the lessons the user teaches, in lessonState (0 all, 1 ended, 2 waiting, 3 in class). */
    suspend fun getMyClassList(page: Int, pageSize: Int, search: String, lessonState: Int = 0): com.valvoza.base.ui.base.BaseViewModel.DataPage<com.valvoza.teacher.ui.torvotra.model.ClassItemInfo> {
        // Always queries as the teacher role, whatever defaultRoleValue holds.
        val result = courseList(lessonState, search, page, pageSize, TEACHER_ROLE_STATE)
        // The elements of result.list are deserialized one by one into ClassItemInfo, and a null
        // result gives an empty list.
        val list = result?.list.orEmpty().map { app.json.getGson(true).fromJson(it, com.valvoza.teacher.ui.torvotra.model.ClassItemInfo::class.java) }
        // hasMore is page * pageSize < total. For example, page 2 with size 20 and total 45 gives
        // 40 < 45, so more pages exist. Page 3 gives 60 < 45, which is false.
        return com.valvoza.base.ui.base.BaseViewModel.DataPage(page, page * pageSize < (result?.total ?: 0), list)
    }

    /** 老师的班课日历：the lessons of one day ("yyyy-MM-dd"), the cached copy first, then the server's. */
    suspend fun getClassCalendarList(time: String): List<com.valvoza.teacher.ui.torvotra.model.ClassItemInfo> {
        // collect suspends until the Flow completes, keeping only the last emission. A cached copy
        // followed by the network copy leaves the network one, and no emission gives an empty
        // list.
        var last: CacheResult<ApiResponse<JsonElement>?>? = null
        calendarList(time, TEACHER_ROLE_STATE).collect { last = it }
        return last?.data?.data.toTeacherClassItems()
    }

    suspend fun checkProfit(appId: String, classId: String, lessonId: String, role: Int) = profitCheck(appId, classId, lessonId, role)

    suspend fun isCheckSmallClassAvailable() = isSmallClassAvailable()
}
