/*
 * Wraps the HTTP endpoints for big-class lesson widgets (widget list, random pick, timer,
 * rob-answer and questions) behind one singleton. Each public suspend function builds a JSON
 * object with jsonOf, turns it into a RequestBody with shopConcatToRequestBody, and calls the
 * matching Api method. It then returns the response's data field, except submitQuestionAnswer,
 * which returns nothing. The Retrofit proxy is built lazily on first use, so no call order is
 * required.
 */
package com.valvoza.app.sdk.core.service.consumer.bigclass.widget

import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.model.BigClassQuestionResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.model.BigClassRandUserResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.model.BigClassRobAnswerResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.model.BigClassSelectResponse
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.model.BigClassTimerResponse
import com.valvoza.base.tools.json.toJsonArray
import com.valvoza.merchant.sdk.core.service.net.BaseResponse
import app.shop.net.jsonOf
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import app.net.ServiceFactory
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 大班课组件
 */
object BigClassWidgetApi {
    /**
     * Retrofit turns each suspend method into a POST to the given path with the JSON body; a
     * non-successful HTTP status surfaces as a thrown exception rather than a response object.
     */
    interface Api {
        /**
         * The role query default is a Kotlin default argument, so BigclassApi.role is read again
         * on every call that omits it, not once at startup.
         */
        @POST("/big_class/v1/tools/xe.big_class.tools.select")
        suspend fun select(
            @Body requestBody: RequestBody,
            @Query("role") role: Int = BigclassApi.role,
        ): BigClassSelectResponse

        /**
         * 获取随机抽人列表
         */
        @POST("/big_class/v1/tools/xe.big_class.tools.choose_rand_user")
        suspend fun chooseRandUser(
            @Body requestBody: RequestBody,
            @Query("role") role: Int = BigclassApi.role,
        ): BigClassRandUserResponse

        /**
         * 获取课程组件: 倒计时数据
         */
        @POST("/big_class/v1/course/xe.big_class.lesson_timer.get_timer")
        suspend fun getTimer(
            @Body requestBody: RequestBody,
            @Query("role") role: Int = BigclassApi.role,
        ): BigClassTimerResponse

        /**
         * 抢答答题
         */
        @POST("/big_class/v1/tools/xe.big_class.tools.rob_answer")
        suspend fun robAnswer(
            @Body requestBody: RequestBody,
            @Query("role") role: Int = BigclassApi.role,
        ): BigClassRobAnswerResponse

        /**
         * 课程组件: 获取题目
         */
        @POST("/big_class/v1/course/xe.big_class.lesson_question.get_new")
        suspend fun getQuestion(
            @Body requestBody: RequestBody,
            @Query("role") role: Int = BigclassApi.role,
        ): BigClassQuestionResponse

        /**
         * 课程组件: 提交问题回答
         */
        @POST("/big_class/v1/course/xe.big_class.lesson_question.commit")
        suspend fun commitQuestion(
            @Body requestBody: RequestBody,
            @Query("role") role: Int = BigclassApi.role,
        ): BaseResponse<Any>
    }

    /**
     * Built on the first access and reused afterwards; Kotlin's default lazy mode synchronises
     * that first creation, so concurrent first calls still share one proxy.
     */
    private val api by lazy {
        // ServiceFactory.baseUrl() is read only here, so a base URL change after the first request
        // does not reach this proxy.
        ServiceFactory.CHECK_PRIVACY.create(
            Api::class.java,
            ServiceFactory.baseUrl()
        )
    }

    /**
     * 获取题目
     */
    suspend fun getQuestion(appId: String, lessonId: String, userId: String) = api.getQuestion(shopConcatToRequestBody(
        jsonOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "lesson_user_id" to userId,
        )
    )).data

    /**
     * 提交答案
     */
    suspend fun submitQuestionAnswer(appId: String, questionId: String, lessonId: String, studentId: String, answer: List<String>, isRight: Boolean) {
        // isRight is sent as the number 1 or 0, and the answer list becomes a JSON array. The
        // returned BaseResponse is not read, so the function returns Unit whatever status the body
        // reports.
        api.commitQuestion(shopConcatToRequestBody(
            jsonOf(
                "app_id" to appId,
                "question_id" to questionId,
                "lesson_id" to lessonId,
                "student_id" to studentId,
                "answer" to answer.toJsonArray(),
                "is_right" to (if (isRight) 1 else 0)
            )
        ))
    }

    /**
     * Needs only app and lesson ids; no user id is sent, unlike getQuestion.
     */
    suspend fun getAllWidgets(appId: String, lessonId: String) = api.select(shopConcatToRequestBody(
        jsonOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
        )
    )).data

    /**
     * Each user becomes a camelCase object, e.g. two users give [{"userId":…,"userName":…},{…}];
     * the key is sent under unique_key, not the key field used by responderAnswer.
     */
    suspend fun getRandomPickResult(appId: String, lessonId: String, userList: List<app.tools.model.RankResultResponse.User>, key: String) = api.chooseRandUser(shopConcatToRequestBody(
        jsonOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "user_list" to userList.map { jsonOf("userId" to it.userId, "userName" to it.userName) }
                .toJsonArray(),
            "unique_key" to key,
        )
    )).data

    /**
     * Sends the same two-field body as getAllWidgets, but to the course timer endpoint.
     */
    suspend fun getTimer(appId: String, lessonId: String) = api.getTimer(shopConcatToRequestBody(
        jsonOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
        )
    )).data

    /**
     * 抢答
     */
    suspend fun responderAnswer(
        appId: String,
        lessonId: String,
        userId: String,
        userName: String,
        key: String,
    ) = api.robAnswer(shopConcatToRequestBody(
        jsonOf(
            "app_id" to appId,
            "lesson_id" to lessonId,
            "lesson_user_id" to userId,
            "username" to userName,
            "key" to key,
        )
    )).data
}
