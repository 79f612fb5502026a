/*
 * Uses UserListData as the ApiResponse payload; absent count and users fall back to 0 and null.
 */
package app.prize.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class UserListResponse : ApiResponse<UserListResponse.UserListData>() {
    data class UserListData(
        @SerializedName("count") val count: Int = 0,
        @SerializedName("users") val users: List<PrizeWinner>? = null,
    )
}
