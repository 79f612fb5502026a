/*
 * Maps a response whose payload holds an app_id and an h5 string, both empty by default.
 */
package app.data.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class AppLinkResponse : ApiResponse<AppLinkResponse.Data>() {

    data class Data(
        @SerializedName("app_id") val appId: String = "",
        @SerializedName("h5") val h5: String = ""
    )

}
