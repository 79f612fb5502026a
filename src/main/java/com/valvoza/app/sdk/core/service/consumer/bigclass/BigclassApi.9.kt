package com.valvoza.app.sdk.core.service.consumer.bigclass

import com.google.gson.JsonElement
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.AliveSignRecordResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.ChannelIdResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.LearnRecordResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.MultiScreenResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.SignInInitResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.SignInUserListResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.SkinModuleResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.UserListResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.model.PerformanceLimitationResponse
import app.shop.net.ApiResponse

import java.util.HashMap

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

// This file shows one part of the BigclassApi object: its constants and fields, and the
// forWardApi and bigClassReportApi interfaces with their endpoint methods.
// Declared in other parts:
//   fun defaultRole(): Int
//   the initialization of forwardApi and reportApi
//   forWardApi: accountJudge, baseInfo, baseInfoOnlySearch, beforeTest, beginRecord, chatList,
//     checkCameraMicStatus, checkSensitiveWords, checkWordsPermission, delayEndClass,
//     get_page_info, hasNewLesson, lessonState, livingConf
object BigclassApi {

    /**
     * The role constants use only even values: 0, 2 and 4.
     */
    const val ROLE_TYPE_ZERO = 0

    /**
     * Same value as the initial defaultRoleValue.
     */
    const val ROLE_TYPE_TWO = 2

    /**
     * Same value as MAX_ROLE_TYPE. Changing one without the other breaks that equality.
     */
    const val ROLE_TYPE_FOUR = 4

    /**
     * The upper bound of the role constants, equal to ROLE_TYPE_FOUR.
     */
    const val MAX_ROLE_TYPE = 4

    /**
     * 默认的角色类型
     */
    private var defaultRoleValue = 2

    /**
     * As a val, the forWardApi instance stays fixed for the life of this object. Every forwarded
     * endpoint below goes through it.
     */
    private val forwardApi: forWardApi

    /**
     * These paths start with "/v1/learnRecord", outside the "/big_class" tree. Retrofit resolves a
     * leading "/" against the host root, so any path segment in the base URL is dropped.
     */
    private val reportApi: bigClassReportApi

    /**
     * 转发的请求
     */
    interface forWardApi {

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
         * When role is omitted, defaultRole() runs again on each call, so a changed default takes
         * effect on the next request. Passing role explicitly bypasses it.
         */
        @POST("/big_class/v1/message/xe.big_class.student_discuss_msg.save")
        suspend fun msgSave(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): ApiResponse<Any>

        /**
         * Revoking shares the "/big_class/v1/message" path with msgSave, but under the discuss_msg
         * module, not student_discuss_msg.
         */
        @POST("/big_class/v1/message/xe.big_class.discuss_msg.msg_revoked")
        suspend fun msgRevoke(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): ApiResponse<Any>

        /**
         * Takes no role query and returns PerformanceLimitationResponse directly rather than
         * wrapped in ApiResponse. The same holds for signinInit, studentSign and getToolList.
         */
        @POST("/big_class/v1/client/xe.big_class.get_performance_limitation")
        suspend fun performanceLimitation(@Body jsonRequest: RequestBody): PerformanceLimitationResponse

        /**
         * Returns UserListResponse as its own type. Callers read the result from that class, not
         * from an ApiResponse wrapper.
         */
        @POST("/big_class/v1/user/xe.big_class.user.list")
        suspend fun userList(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): UserListResponse

        /**
         * pause, resume and stop all post to "recording" and return ApiResponse<Any>. Only the
         * final path segment tells them apart.
         */
        @POST("/big_class/v1/manage/xe.big_class.recording.pause")
        suspend fun pauseRecord(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): ApiResponse<Any>

        /**
         * Same body and role handling as pauseRecord, posted to the "resume" segment.
         */
        @POST("/big_class/v1/manage/xe.big_class.recording.resume")
        suspend fun resumeRecord(
            @Body jsonRequest: RequestBody,
            @Query("role") role: Int = defaultRole()
        ): ApiResponse<Any>

        /**
         * Same body and role handling as pauseRecord, posted to the "stop" segment.
         */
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
     * Unlike forWardApi, learnRecord sends a form-encoded body built from paramsMap rather than a
     * JSON RequestBody. Retrofit turns each value into a string and rejects a null key or value.
     * getChannelId posts with no body and no role query.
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

}
