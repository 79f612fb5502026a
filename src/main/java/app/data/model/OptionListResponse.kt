/*
 * Maps a response whose payload is a list of option groups, each carrying a type_id, a name and
 * nested options with level and parent_id integers.
 */
package app.data.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class OptionListResponse : ApiResponse<List<OptionListResponse.Data>>() {

    /**
     * Every parameter has a default, so a group with missing keys still builds with zero or empty
     * values.
     */
    data class Data(
        @SerializedName("desc") val desc: String = "",
        @SerializedName("is_more") val isMore: Int = 0,
        @SerializedName("name") val name: String = "",
        @SerializedName("options") val options: List<Option> = emptyList(),
        @SerializedName("type_id") val typeId: Int = 0
    ) {

        data class Option(
            @SerializedName("desc") val desc: String = "",
            @SerializedName("id") val id: Int = 0,
            @SerializedName("level") val level: Int = 0,
            @SerializedName("name") val name: String = "",
            @SerializedName("parent_id") val parentId: Int = 0,
            @SerializedName("weight") val weight: Int = 0
        )

    }

}
