/*
 * Models the JSON body of a task list reply, which Gson maps through the SerializedName keys into
 * nested data classes. The response carries a Data object holding a list of Bean entries plus a
 * total, and each Bean nests one MaterialProperty. Every constructor parameter has a default, so
 * Kotlin also generates a no-argument constructor.
 */
package app.classroom.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * Passes the nested Data class to ApiResponse as its type argument.
 */
class TaskListResponse : ApiResponse<TaskListResponse.Data>() {
    /**
     * The total is read from its own key, so it need not equal list.size.
     */
    data class Data(
        @SerializedName("list")
        val list: List<Bean> = emptyList(),
        @SerializedName("total")
        val total: Int = 0
    ) {
        /**
         * fileSize is a Double while the states and type are Ints defaulting to 0.
         */
        data class Bean(
            @SerializedName("created_at")
            val createdAt: String = "",
            @SerializedName("deal_state")
            val dealState: Int = 0,
            @SerializedName("file_name")
            val fileName: String = "",
            @SerializedName("file_size")
            val fileSize: Double = 0.0,
            @SerializedName("file_url")
            val fileUrl: String = "",
            @SerializedName("material_id")
            val materialId: String = "",
            @SerializedName("material_property")
            val materialProperty: MaterialProperty = MaterialProperty(),
            @SerializedName("page_count")
            val pageCount: Int = 0,
            @SerializedName("resolution")
            val resolution: String = "",
            @SerializedName("result_url")
            val resultUrl: String = "",
            @SerializedName("state")
            val state: Int = 0,
            @SerializedName("task_id")
            val taskId: String = "",
            @SerializedName("thumbnail_resolution")
            val thumbnailResolution: String = "",
            @SerializedName("thumbnail_url")
            val thumbnailUrl: String = "",
            @SerializedName("type")
            val type: Int = 0
        ) {
            /**
             * All four fields are Strings, so the size values must be parsed before any
             * arithmetic.
             */
            data class MaterialProperty(
                @SerializedName("file_id")
                val fileId: String = "",
                @SerializedName("height")
                val height: String = "",
                @SerializedName("length")
                val length: String = "",
                @SerializedName("width")
                val width: String = ""
            )
        }
    }
}
