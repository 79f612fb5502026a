/*
 * Models an API response whose data is a list of records, each filled from JSON fields named by
 * Gson annotations.
 */
package app.billing.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class RecordList : ApiResponse<List<RecordList.Record>>() {

    /**
     * Every property has a default, so Kotlin also generates a no-argument constructor; count
     * stays text while id and type are integers.
     */
    data class Record(
        @SerializedName("count") val count: String = "",
        @SerializedName("created_at") val createdAt: String = "",
        @SerializedName("extra") val extra: String = "",
        @SerializedName("id") val id: Int = 0,
        @SerializedName("remarks") val remarks: String = "",
        @SerializedName("type") val type: Int = 0
    )
}
