/*
 * Holds one record of a course resource entry as it arrives in JSON, read through Gson's
 * SerializedName keys: completion flag, current and highest progress, times, spent and stay
 * durations, plus a nested ProductInfo and FendeVikMsg.
 */
package app.course.link.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor that Gson can use; keys
 * missing from the JSON keep these defaults, but an explicit JSON null still sets null, so readers
 * must handle null. Note that "jumpUrl" is matched as camelCase, unlike the snake_case keys.
 */
data class Good(
    // 代办类型
    @SerializedName("agent_type") val agentType: Int? = 0,
    // 应用id
    @SerializedName("app_id") val appId: String? = "",
    // 具体的应用id
    @SerializedName("content_app_id") val contentAppId: String? = "",
    // 创建时间
    @SerializedName("created_at") val createdAt: String? = "",
    // 完成时间
    @SerializedName("finished_at") val finishedAt: String? = "",
    // 记录ID
    @SerializedName("id") val id: Int? = 0,
    // 详情
    @SerializedName("info") val info: ProductInfo? = ProductInfo(),
    // 是否完成
    @SerializedName("is_finish") val isFinish: Int? = 0,
    // 外跳链接
    @SerializedName("jumpUrl") val jumpUrl: String? = "",
    // 最近一次学习记录
    @SerializedName("last_learn_msg") val fendeVikMsg: FendeVikMsg? = FendeVikMsg(),
    // 最近一次学习时间
    @SerializedName("last_learn_time") val fendeVikTime: String? = "",
    // 学习进度
    @SerializedName("learn_progress") val learnProgress: Int? = 0,
    // 历史进度
    @SerializedName("max_learn_progress") val maxLearnProgress: Int? = 0,
    // 其他应用进度
    @SerializedName("org_learn_progress") val orgLearnProgress: String? = "",
    // 产品id
    @SerializedName("product_id") val productId: String? = "",
    // 资源id
    @SerializedName("resource_id") val resourceId: String? = "",
    // 资源类型
    @SerializedName("resource_type") val resourceType: Int? = 0,
    // 花费时长
    @SerializedName("spend_time") val spendTime: Int? = 0,
    // 驻留时间
    @SerializedName("stay_time") val stayTime: Int? = 0
)
