/*
 * Holds the learn-record fields shared by every content type, each mapped by @SerializedName to
 * its snake_case JSON key. LearnRecord pairs it with a type-specific record, and combined() merges
 * the JSON of both into one object.
 */
package app.session.learn

import com.google.gson.annotations.SerializedName

/**
 * Callers may leave out parameters that have defaults, such as agentType (default 14). progress,
 * isFirst, createTime, liveType and liveState have no default and must always be supplied.
 */
data class BaseLearnRecord(@SerializedName("app_id") val appId:String, @SerializedName("resource_id") val resourceId: String
                      , @SerializedName("resource_type") val resourceTyp: Int, @SerializedName("product_id") val productId: String, @SerializedName("agent_type") val agentType: Int = 14
                      , @SerializedName("display_state") val displayState: Int? = 0, @SerializedName("content_app_id") val contentAppId: String = ""
                      , @SerializedName("progress") val progress: String, @SerializedName("is_first") val isFirst: Int
                      , @SerializedName("org_learn_progress") val orgLearnProgress: String? = null
                      , @SerializedName("create_time") val createTime: Long
                      , @SerializedName("live_type") val liveType: Int, @SerializedName("live_state") val liveState: Int
                      , @SerializedName("watch_time") val watchTime: String? = null, @SerializedName("duration") val duration: Int? = null
                      , @SerializedName("total_duration") val totalDuration: Int? = null)
