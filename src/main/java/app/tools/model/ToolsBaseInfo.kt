/*
 * Tool record parsed by Gson. The computed properties re-read integers from the loosely typed
 * extra_data on every access and fall back to 0.
 */
package app.tools.model

import app.json.asJsonObjectOrNull
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * 工具基本信息
 */
data class ToolsBaseInfo(
    @SerializedName("id")
    val id: Long?,  // 工具 ID

    @SerializedName("unique_key")
    val uniqueKey: String?,  // 工具唯一 key

    @SerializedName("tools_type")
    val toolsType: Int?,  // 工具类型

    @SerializedName("state")
    val state: Int?,  // 状态

    @SerializedName("extra_data")
    val extraData: JsonElement?  // JSON 字段
) {
    /**
     * extra_data.left_time，缺失或解析失败时为 0
     */
    val leftTime: Int
        get() = runCatching {
            // A null anywhere in the chain gives 0 via ?:. If asInt throws, for example on a JSON
            // null or on text like "abc", runCatching also yields 0.
            extraData?.asJsonObjectOrNull()?.get("left_time")?.asInt ?: 0
        }.getOrDefault(0)

    /**
     * extra_data.responded_count，缺失或解析失败时为 0
     */
    val respondedCount: Int
        get() = runCatching {
            // Same fallback chain as leftTime.
            extraData?.asJsonObjectOrNull()?.get("responded_count")?.asInt ?: 0
        }.getOrDefault(0)

    /**
     * extra_data.should_respond_count，缺失或解析失败时为 0
     */
    val shouldRespondCount: Int
        get() = runCatching {
            // Same fallback chain as leftTime.
            extraData?.asJsonObjectOrNull()?.get("should_respond_count")?.asInt ?: 0
        }.getOrDefault(0)

}
