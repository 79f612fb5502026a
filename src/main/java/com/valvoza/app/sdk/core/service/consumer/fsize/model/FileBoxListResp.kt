/*
 * Models one page of the file box list and also holds per-row transfer state. Gson fills the
 * server fields from snake_case keys. length, complete, currentSpeed and target have no serialized
 * name, so Gson fills them only from keys spelled exactly like that; otherwise they keep their
 * defaults until a caller sets them. The ...Value getters read the fields on each call, converting
 * type and deal_state from Number to Int.
 */
package com.valvoza.app.sdk.core.service.consumer.fsize.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** 文件盒子列表：one page of the lecturer's courseware. */
class FileBoxListResp : ApiResponse<FileBoxListResp.Data>() {
    /**
     * totalValue takes the server's total key. list defaults to empty when that key is absent.
     */
    data class Data(
        @SerializedName("total") val totalValue: Int = 0,
        @SerializedName("list") val list: List<FileBoxItem> = emptyList()
    ) {
        /**
         * dealState and the progress fields are var so they can change after parsing. As a data
         * class, equals and copy cover every constructor field, progress ones included.
         */
        data class FileBoxItem(
            @SerializedName("id") val fileId: String? = null,
            @SerializedName("file_name") val fileName: String? = null,
            @SerializedName("file_url") val fileUrl: String? = null,
            @SerializedName("type") val type: Number? = null,
            @SerializedName("material_property") val materialProperty: MaterialProperty? = null,
            @SerializedName("file_size") val fileSize: Number? = null,
            @SerializedName("deal_state") var dealState: Number? = null,
            @SerializedName("created_at") val createdAt: String? = null,
            @SerializedName("task_ext_info") val taskExtInfo: String? = null,
            var length: Number? = null,
            var complete: Long = 0L, // 当前完成字节数量
            var currentSpeed: String = "", // 当前速度
            var target: Long = 0L // 总字节数量
        ) {
            val fileNameValue get() = fileName
            val fileUrlValue get() = fileUrl
            /**
             * Number accepts whole or decimal values; toInt truncates, so a type of 2.0 gives 2,
             * and a missing type stays null.
             */
            val typeValue get() = type?.toInt()
            val fileSizeValue get() = fileSize
            /**
             * Same conversion as typeValue. Because it reads dealState on each call, it reflects
             * any later assignment.
             */
            val dealStateValue get() = dealState?.toInt()
            val createdAtValue get() = createdAt
            val completeValue get() = complete
            val currentSpeedValue get() = currentSpeed
            val targetValue get() = target

            /**
             * width and height are nullable Longs, and all three fields are null when the item has
             * no material_property object.
             */
            data class MaterialProperty(
                @SerializedName("file_id") val fileId: String? = null,
                @SerializedName("width") val width: Long? = null,
                @SerializedName("height") val height: Long? = null
            )
        }
    }
}
