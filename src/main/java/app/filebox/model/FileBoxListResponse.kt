/*
 * Models a paged file listing reply: Data holds a total and a list of FileBoxItem entries, and
 * each entry may carry a Property with pixel dimensions. Gson fills the annotated fields from
 * JSON. The trailing mutable fields act as local transfer state that the caller updates after
 * parsing.
 */
package app.filebox.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class FileBoxListResponse :
    ApiResponse<FileBoxListResponse.Data>() {

    /**
     * list defaults to empty, but an explicit JSON null can still set it to null.
     */
    data class Data(
        @SerializedName("total")
        val total: Int? = null,

        @SerializedName("list")
        val list: List<FileBoxItem> = emptyList()
    ) {
        /**
         * Numeric fields are typed as Number, so convert them with toInt() or toLong() before
         * comparing. Progress is complete/target: 512 of 2048 bytes gives 25%, and a target of 0
         * needs a guard.
         */
        data class FileBoxItem(
            @SerializedName("id")
            val id: String? = null,

            @SerializedName("material_id")
            val materialId: String? = null,

            @SerializedName("file_name")
            val fileName: String? = null,

            @SerializedName("file_url")
            val fileUrl: String? = null,

            @SerializedName("type")
            val type: Number? = null,

            @SerializedName("material_property")
            val materialProperty: Property? = null,

            @SerializedName("file_size")
            val fileSize: Number? = null,

            @SerializedName("state")
            val state: Number? = null,

            @SerializedName("deal_state")
            var dealState: Number? = null,

            @SerializedName("page_count")
            val pageCount: Number? = null,

            @SerializedName("result_url")
            val resultUrl: String? = null,

            @SerializedName("thumbnail_url")
            val thumbnailUrl: String? = null,

            @SerializedName("resolution")
            val resolution: String? = null,

            @SerializedName("task_id")
            val taskId: String? = null,

            @SerializedName("created_at")
            val createdAt: String? = null,

            @SerializedName("thumbnail_resolution")
            val thumbnailResolution: String? = null,

            var length: Number? = null,
            var complete: Long = 0L, // 当前完成字节数量
            var currentSpeed: String = "", // 当前速度
            var target: Long = 0L // 总字节数量
        ) {
            // An aspect ratio needs both dimensions present and a nonzero height before division.
            data class Property(
                @SerializedName("file_id")
                val fileId: String? = null,

                @SerializedName("width")
                val width: Number? = null,

                @SerializedName("height")
                val height: Number? = null
            )
        }
    }
}
