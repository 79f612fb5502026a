/*
 * Models the reply to a permission check. The ApiResponse wrapper carries a Data payload whose
 * have_permission flag gives the verdict. Beside it sit the remain and user lists of id and name
 * pairs.
 */
package app.live.alive.resource

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 权限检查结果
 */
class PermissionResult : ApiResponse<PermissionResult.Data>() {

    /**
     * Every field has a default, so absent keys give empty lists and false.
     */
    data class Data(
        @SerializedName("remain")
        val remain: List<Remain> = listOf(),
        @SerializedName("user")
        val user: List<User> = listOf(),
        @SerializedName("have_permission")
        val have_permission: Boolean = false
    )

    data class Remain(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("name")
        val name: String = ""
    )

    data class User(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("name")
        val name: String = ""
    )
}
