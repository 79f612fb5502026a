/*
 * Gson-mapped file sync state: is_sync_wb, max_page_no and u_page_no, each defaulting to 0.
 */
package app.torvotra.switchmap.auth

import com.google.gson.annotations.SerializedName

data class FileSynInfo(
        @SerializedName("is_sync_wb")
        var isSyncWb: Int = 0,
        @SerializedName("max_page_no")
        var maxPageNo: Int = 0,
        @SerializedName("u_page_no")
        var uPageNo: Int = 0,

)
