/*
 * Types a user-profile reply: Data maps snake_case JSON keys to a user record, with a nested
 * UserBaseInfo for personal details and a list of UserGroup entries. Every field except userId is
 * declared nullable, and counts, dates and flags arrive as strings, so callers must parse them.
 */
package app.core.config.response

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class UserInfoResponse : ApiResponse<UserInfoResponse.Data>() {
    /**
     * Values that look numeric or boolean, such as cumulative, isBlacklist and commentCount, are
     * kept as strings, so readers convert them before use.
     */
    data class Data(
        @SerializedName("user_id") val userId: String,
        @SerializedName("user_name") val userName: String?,
        @SerializedName("user_icon") val userIcon: String?,
        @SerializedName("addtime_date") val addtimeDate: String?,
        @SerializedName("recent_consume_date") val recentConsumeDate: String?,
        @SerializedName("cumulative") val cumulative: String?,
        @SerializedName("is_blacklist") val isBlacklist: String?,
        @SerializedName("user_type") val userType: String?,
        @SerializedName("comment_count") val commentCount: String?,
        @SerializedName("feedback_count") val feedbackCount: String?,
        @SerializedName("buy_function_count") val buyFunctionCount: String?,
        @SerializedName("user_base_info") val userBaseInfo: UserBaseInfo?,
        @SerializedName("user_groups") val userGroups: List<UserGroup>?
    ) {
        /**
         * Personal details, each an optional string; age stays text.
         */
        data class UserBaseInfo(
            @SerializedName("name") val name: String?,
            @SerializedName("age") val age: String?,
            @SerializedName("phone") val phone: String?,
            @SerializedName("birthday") val birthday: String?,
            @SerializedName("mail") val mail: String?,
            @SerializedName("industry") val industry: String?,
            @SerializedName("position") val position: String?,
            @SerializedName("address") val address: String?,
            @SerializedName("location") val location: String?
        )

        /**
         * One group the user belongs to, identified by id and name.
         */
        data class UserGroup(
            @SerializedName("group_id") val groupId: String?,
            @SerializedName("group_name") val groupName: String?
        )
    }
}
