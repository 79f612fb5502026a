/*
 * Types an update-check reply: update flag, mode, download link and versions.
 */
package app.core.config.update

import app.shop.net.ApiResponse
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.annotations.SerializedName

class AppUpdate : ApiResponse<AppUpdate.Data>() {
    /**
     * msg stays a raw JsonElement, defaulting to JsonNull, so any JSON shape parses; the other
     * fields default to empty strings.
     */
    data class Data(
        @SerializedName("msg")
        val msg: JsonElement = JsonNull.INSTANCE,
        @SerializedName("is_update")
        val isUpdate: String = "",
        @SerializedName("update_mode")
        val updateMode: String = "",
        @SerializedName("download_url")
        val downloadUrl: String = "",
        @SerializedName("version")
        val version: String = "",
        @SerializedName("audit_version")
        val auditVersion: String = "",
    )
}
