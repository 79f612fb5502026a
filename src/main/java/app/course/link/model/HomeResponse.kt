/*
 * Describes one API response whose payload is a Data object holding six optional lists of records.
 * Gson fills these lists by matching each JSON key to the name given in @SerializedName.
 * HomeResponse passes Data as the type argument to ApiResponse, so the parsed payload is reached
 * through ApiResponse. Every constructor parameter of every class here has a default, so Kotlin
 * also emits a no-argument constructor that Gson can call, and any key missing from the JSON keeps
 * its default. A key sent as explicit JSON null still overwrites that default with null, so every
 * property is nullable and readers must null-check even where a default exists.
 */
package app.course.link.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * Declares no members of its own and only fixes the payload type for ApiResponse, so any change to
 * the payload shape is made inside Data.
 */
class HomeResponse : ApiResponse<HomeResponse.Data>() {

    /**
     * Each list defaults to empty when its key is missing, but becomes null when the server sends
     * null, so callers should treat null and empty alike, for example with orEmpty(). Each key
     * maps to one nested record class below, and each list keeps the order of its JSON array.
     */
    data class Data(
        @SerializedName("activity")
        val activity: List<Activity>? = emptyList(),
        @SerializedName("card")
        val card: List<Card>? = emptyList(),
        @SerializedName("community")
        val community: List<Community>? = emptyList(),
        @SerializedName("examRes")
        val examRes: List<ExamRe>? = emptyList(),
        @SerializedName("exercises")
        val exercises: List<Exercise>? = emptyList(),
        @SerializedName("questions")
        val questions: List<Question>? = emptyList()
    ) {

        /**
         * One entry of the activity array. All time fields stay raw strings with no date parsing
         * here, so the caller does any comparison of start and end times. activityState and
         * enrollState are integer codes passed through unchanged. canCancel is typed Boolean, so
         * Gson expects JSON true or false for can_cancel, whereas isDefaultEnrollTime is an Int
         * and takes a number. ticketBelongId and ticketNum arrive as string arrays and default to
         * empty lists.
         */
        data class Activity(
            @SerializedName("activity_end_at")
            val activityEndAt: String? = "",
            @SerializedName("activity_id")
            val activityId: String? = "",
            @SerializedName("activity_start_at")
            val activityStartAt: String? = "",
            @SerializedName("activity_state")
            val activityState: Int? = 0,
            @SerializedName("activity_state_msg")
            val activityStateMsg: String? = "",
            @SerializedName("app_id")
            val appId: String? = "",
            @SerializedName("can_cancel")
            val canCancel: Boolean? = false,
            @SerializedName("created_at")
            val createdAt: String? = "",
            @SerializedName("enroll_at")
            val enrollAt: String? = "",
            @SerializedName("enroll_end_at")
            val enrollEndAt: String? = "",
            @SerializedName("enroll_start_at")
            val enrollStartAt: String? = "",
            @SerializedName("enroll_state")
            val enrollState: Int? = 0,
            @SerializedName("id")
            val id: String? = "",
            @SerializedName("img_url")
            val imgUrl: String? = "",
            @SerializedName("img_url_compressed")
            val imgUrlCompressed: String? = "",
            @SerializedName("is_default_enroll_time")
            val isDefaultEnrollTime: Int? = 0,
            @SerializedName("phone")
            val phone: String? = "",
            @SerializedName("real_name")
            val realName: String? = "",
            @SerializedName("target_url")
            val targetUrl: String? = "",
            @SerializedName("ticket_belong_id")
            val ticketBelongId: List<String>? = emptyList(),
            @SerializedName("ticket_name")
            val ticketName: String? = "",
            @SerializedName("ticket_num")
            val ticketNum: List<String>? = emptyList(),
            @SerializedName("ticket_price")
            val ticketPrice: Int? = 0,
            @SerializedName("title")
            val title: String? = "",
            @SerializedName("detail_url")
            val detailUrl:String?=""
        )

        /**
         * doingDay defaults to -1 rather than 0. A card whose JSON lacks doing_day therefore reads
         * as -1 and can be told apart from one that reports 0, though a JSON null still yields
         * null. The other counters, such as clockCount, myClockCount, actorUserCount and
         * finishWorks, default to 0 when missing. joined, state and isStop are integer fields
         * rather than booleans, so code compares them as numbers instead of testing them as flags.
         */
        data class Card(
            @SerializedName("activity_start_at")
            val activityStartAt: String? = "",
            @SerializedName("activity_stop_at")
            val activityStopAt: String? = "",
            @SerializedName("actor_user_count")
            val actorUserCount: Int? = 0,
            @SerializedName("app_id")
            val appId: String? = "",
            @SerializedName("clock_count")
            val clockCount: Int? = 0,
            @SerializedName("clock_start_at")
            val clockStartAt: String? = "",
            @SerializedName("clock_stop_at")
            val clockStopAt: String? = "",
            @SerializedName("doing_day")
            val doingDay: Int? = -1,
            @SerializedName("id")
            val id: String? = "",
            @SerializedName("img_url")
            val imgUrl: String? = "",
            @SerializedName("img_url_compressed")
            val imgUrlCompressed: String? = "",
            @SerializedName("joined")
            val joined: Int? = 0,
            @SerializedName("my_clock_count")
            val myClockCount: Int? = 0,
            @SerializedName("remind_time")
            val remindTime: String? = "",
            @SerializedName("state")
            val state: Int? = 0,
            @SerializedName("title")
            val title: String? = "",
            @SerializedName("type")
            val type: Int? = 0,
            @SerializedName("finish_works")
            val finishWorks: Int? = 0,
            @SerializedName("pass_weight")
            val passWeight: Int? = 0,

            @SerializedName("is_stop")
            val isStop: Int? = 0,
            @SerializedName("detail_url")
            val detailUrl:String?="",
            )

        /**
         * Prices and counts such as piecePrice, feedsCount, sumCount and userCount are plain Ints,
         * with no unit or scaling applied here. isCommentPush, isFeedsPush, paymentType and
         * communityState are numeric codes passed through unchanged. contentUrl and detailUrl come
         * from separate keys, so either may be empty or null on its own.
         */
        data class Community(
            @SerializedName("app_id")
            val appId: String? = "",
            @SerializedName("community_state")
            val communityState: Int? = 0,
            @SerializedName("content_url")
            val contentUrl: String? = "",
            @SerializedName("create_client")
            val createClient: Int? = 0,
            @SerializedName("created_at")
            val createdAt: String? = "",
            @SerializedName("describe")
            val describe: String? = "",
            @SerializedName("feeds_count")
            val feedsCount: Int? = 0,
            @SerializedName("id")
            val id: String? = "",
            @SerializedName("img_url")
            val imgUrl: String? = "",
            @SerializedName("img_url_compressed")
            val imgUrlCompressed: String? = "",
            @SerializedName("is_comment_push")
            val isCommentPush: Int? = 0,
            @SerializedName("is_feeds_push")
            val isFeedsPush: Int? = 0,
            @SerializedName("payment_type")
            val paymentType: Int? = 0,
            @SerializedName("piece_price")
            val piecePrice: Int? = 0,
            @SerializedName("start_at")
            val startAt: String? = "",
            @SerializedName("stop_at")
            val stopAt: String? = "",
            @SerializedName("sum_count")
            val sumCount: Int? = 0,
            @SerializedName("title")
            val title: String? = "",
            @SerializedName("updated_at")
            val updatedAt: String? = "",
            @SerializedName("user_count")
            val userCount: Int? = 0,
            @SerializedName("detail_url")
            val detailUrl: String? = "",
            )

        /**
         * Unlike most other records here, this one has no plain id field. Its identifiers are
         * examId, resourceId and userJoinId, all strings. state, type, resourceType and isStop are
         * integer codes that default to 0 when absent, so a missing key cannot be told apart from
         * a sent 0.
         */
        data class ExamRe(
            @SerializedName("created_at")
            val createdAt: String? = "",
            @SerializedName("exam_id")
            val examId: String? = "",
            @SerializedName("is_stop")
            val isStop: Int? = 0,
            @SerializedName("name")
            val name: String? = "",
            @SerializedName("resource_id")
            val resourceId: String? = "",
            @SerializedName("resource_name")
            val resourceName: String? = "",
            @SerializedName("resource_type")
            val resourceType: Int? = 0,
            @SerializedName("state")
            val state: Int? = 0,
            @SerializedName("type")
            val type: Int? = 0,
            @SerializedName("user_join_id")
            val userJoinId: String? = "",
            @SerializedName("detail_url")
            val detailUrl: String? = "",
            )

        /**
         * Carries three link fields, cardJumpUrl, detailJumpUrl and editJumpUrl, and has no
         * detail_url key, unlike the other record types. isAnswered and isReviewed are JSON
         * booleans, while isNotify is an Int, so each must be read with its own type. notifyNum
         * and answerNum default to 0 when absent.
         */
        data class Exercise(
            @SerializedName("answer_num")
            val answerNum: Int? = 0,
            @SerializedName("app_id")
            val appId: String? = "",
            @SerializedName("card_jump_url")
            val cardJumpUrl: String? = "",
            @SerializedName("created_at")
            val createdAt: String? = "",
            @SerializedName("detail_jump_url")
            val detailJumpUrl: String? = "",
            @SerializedName("edit_jump_url")
            val editJumpUrl: String? = "",
            @SerializedName("exercise_book_id")
            val exerciseBookId: String? = "",
            @SerializedName("exercise_id")
            val exerciseId: String? = "",
            @SerializedName("is_answered")
            val isAnswered: Boolean? = false,
            @SerializedName("is_notify")
            val isNotify: Int? = 0,
            @SerializedName("is_reviewed")
            val isReviewed: Boolean? = false,
            @SerializedName("notify_num")
            val notifyNum: Int? = 0,
            @SerializedName("resource_name")
            val resourceName: String? = "",
            @SerializedName("state")
            val state: Int? = 0,
            @SerializedName("title")
            val title: String? = "",
            @SerializedName("user_id")
            val userId: String? = ""
        )

        /**
         * id is an Int here while the other records that carry an id use strings, so code that
         * compares ids across types needs a conversion. questionId and answerServerId are separate
         * string keys. The key for latestListenAt is matched exactly as written, including its
         * capital L, because Gson compares serialized names case-sensitively. Image fields such as
         * imgs, imgsCompressed and answererImgs are single strings, not arrays. price,
         * profitAnswer and profitBusiness are plain Ints with no unit applied here.
         */
        data class Question(
            @SerializedName("anonymous")
            val anonymous: Int? = 0,
            @SerializedName("answer_server_id")
            val answerServerId: String? = "",
            @SerializedName("answer_type")
            val answerType: Int? = 0,
            @SerializedName("answered_at")
            val answeredAt: String? = "",
            @SerializedName("answerer_avatar")
            val answererAvatar: String? = "",
            @SerializedName("answerer_content")
            val answererContent: String? = "",
            @SerializedName("answerer_id")
            val answererId: String? = "",
            @SerializedName("answerer_imgs")
            val answererImgs: String? = "",
            @SerializedName("answerer_imgs_compressed")
            val answererImgsCompressed: String? = "",
            @SerializedName("answerer_length")
            val answererLength: Int? = 0,
            @SerializedName("answerer_name")
            val answererName: String? = "",
            @SerializedName("answerer_size")
            val answererSize: Int? = 0,
            @SerializedName("answerer_text")
            val answererText: String? = "",
            @SerializedName("app_id")
            val appId: String? = "",
            @SerializedName("content")
            val content: String? = "",
            @SerializedName("created_at")
            val createdAt: String? = "",
            @SerializedName("expire_at")
            val expireAt: String? = "",
            @SerializedName("id")
            val id: Int? = 0,
            @SerializedName("imgs")
            val imgs: String? = "",
            @SerializedName("imgs_compressed")
            val imgsCompressed: String? = "",
            @SerializedName("is_enable_eavesdrop")
            val isEnableEavesdrop: Int? = 0,
            @SerializedName("is_updated_answer")
            val isUpdatedAnswer: Int? = 0,
            @SerializedName("Latest_listen_at")
            val latestListenAt: String? = "",
            @SerializedName("listened_num")
            val listenedNum: Int? = 0,
            @SerializedName("order_id")
            val orderId: String? = "",
            @SerializedName("phase")
            val phase: Int? = 0,
            @SerializedName("price")
            val price: Int? = 0,
            @SerializedName("product_id")
            val productId: String? = "",
            @SerializedName("profit_answer")
            val profitAnswer: Int? = 0,
            @SerializedName("profit_business")
            val profitBusiness: Int? = 0,
            @SerializedName("question_id")
            val questionId: String? = "",
            @SerializedName("questioner_avatar")
            val questionerAvatar: String? = "",
            @SerializedName("questioner_id")
            val questionerId: String? = "",
            @SerializedName("questioner_name")
            val questionerName: String? = "",
            @SerializedName("state")
            val state: Int? = 0,
            @SerializedName("target_url")
            val targetUrl: String? = "",
            @SerializedName("updated_at")
            val updatedAt: String? = "",
            @SerializedName("detail_url")
            val detailUrl:String?= ""

        )
    }
}
