/*
 * Types a reply whose data is a list of items, each holding an id, a name and an integer switch
 * state.
 */
package app.core.config.account

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class ItemListResponse : ApiResponse<List<ItemListResponse.Data>>() {
    data class Data(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("name")
        val name: String = "",
        @SerializedName("switch_state")
        val switchState: Int = 0,
    )
}
