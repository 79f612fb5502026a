package app.core.config.response

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 用户列表响应数据
 */
class UserListResponse : ApiResponse<UserListResponse.Data>() {
    
    /**
     * 用户列表数据
     */
    data class Data(
        @SerializedName("page")
        val page: String,
        
        @SerializedName("is_last_page")
        val isLastPage: Int,
        
        @SerializedName("list")
        val list: List<User>?
    ) {
        /**
         * 用户项目
         */
        data class User(
            @SerializedName("user_id")
            val userId: String,
            
            @SerializedName("user_name")
            val userName: String?,
            
            @SerializedName("user_icon")
            val userIcon: String?,
            
            @SerializedName("addtime_date")
            val addtimeDate: String?,
            
            @SerializedName("recent_consume_date")
            val recentConsumeDate: String?,
            
            @SerializedName("cumulative")
            val cumulative: String?,
            
            @SerializedName("is_blacklist")
            val isBlacklist: Int?,
            
            @SerializedName("user_type")
            val userType: String?
        )
    }
}
