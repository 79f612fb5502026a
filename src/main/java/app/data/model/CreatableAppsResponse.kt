/*
 * Models a response whose payload says whether creation is allowed, gives a count and lists app
 * entries with their shop details; Gson fills these nested classes from the JSON keys named in the
 * annotations.
 */
package app.data.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * Passing Data as the type argument of ApiResponse makes the payload parse as a single Data
 * object.
 */
class CreatableAppsResponse : ApiResponse<CreatableAppsResponse.Data>() {

    /**
     * Every parameter has a default, so Kotlin also generates a no-argument constructor, and keys
     * missing from the JSON keep these values.
     */
    data class Data(
        @SerializedName("can_create")
        val canCreate: Boolean = false,
        @SerializedName("can_create_num")
        val can_create_num: Int = 0,
        @SerializedName("list")
        val list: List<App> = emptyList()
    ) {

        /**
         * expireTime is kept as a raw string and is not parsed as a date.
         */
        data class App(
            @SerializedName("app_id")
            val appId: String = "",
            @SerializedName("expire_time")
            val expireTime: String = "",
            @SerializedName("roles")
            val roles: List<String> = emptyList(),
            @SerializedName("shop_category_id")
            val shopCategoryId: String = "",
            @SerializedName("shop_category_name")
            val shopCategoryName: String = "",
            @SerializedName("shop_kind_id")
            val shopKindId: String = "",
            @SerializedName("shop_kind_name")
            val shopKindName: String = "",
            @SerializedName("shop_logo")
            val shopLogo: String = "",
            @SerializedName("shop_name")
            val shopName: String = "",
            @SerializedName("version_type")
            val versionType: String = ""
        )
    }
}
