package app.tools.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 排行结果
 */
class RankResultResponse : ApiResponse<RankResultResponse.Data>() {
    /**
     * 排行结果data
     */
    data class Data(
        @SerializedName("list")
        val list: List<User>? = null,
        
        @SerializedName("result")
        val result: User? = null
    )
    
    /**
     * 排行用户信息
     */
    data class User(
        @SerializedName("userId")
        val userId: String? = null,
        
        @SerializedName("userName")
        val userName: String? = null
    )
}
