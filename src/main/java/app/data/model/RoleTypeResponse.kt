/*
 * Models a response whose payload carries one nullable integer role type.
 */
package app.data.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class RoleTypeResponse : ApiResponse<RoleTypeResponse.Data>() {

    data class Data(
        @SerializedName("role_type")
        val roleType: Int? = 0
    )
}
