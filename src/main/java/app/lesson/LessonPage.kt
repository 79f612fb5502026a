/*
 * A response whose payload holds a total count next to a list of LessonInfo entries.
 */
package app.lesson

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class LessonPage : ApiResponse<LessonPage.Data>() {
    /**
     * Both fields are nullable, so a missing list key gives null, not an empty list.
     */
    data class Data(
        @SerializedName("total")
        val total: Int?,
        @SerializedName("list")
        val list: List<LessonInfo>?
    )
}
