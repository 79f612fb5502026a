/*
 * Describes the JSON payload of a live-resource listing as Gson-mapped Kotlin data classes: Data
 * holds an AliveState and a list of Resource entries, and each Resource holds a list of
 * QueryPackage entries. Every constructor parameter has a default, so Kotlin generates a
 * no-argument constructor; Gson deserializes through it, and any key absent from the JSON keeps
 * its default (0, false, "" or an empty list). The classes hold no behaviour and share no state.
 */
package app.live.alive.resource

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * Passes Data as the type argument of ApiResponse, so Data is the payload type this response
 * carries; this class adds no fields of its own.
 */
class AliveResourceResponse : ApiResponse<AliveResourceResponse.Data>() {
    data class Data(
        @SerializedName("alive_state")
        val aliveState: AliveState = AliveState(),
        @SerializedName("balance")
        val balance: Int = 0,
        @SerializedName("isHasLittleProgram")
        val isHasLittleProgram: Boolean = false,
        @SerializedName("page_offset")
        val pageOffset: String = "",
        @SerializedName("pay_info_write")
        val payInfoWrite: Int = 0,
        @SerializedName("resourceList")
        val resourceList: List<Resource> = emptyList(),
        @SerializedName("resource_type")
        val resourceType: String = "",
        @SerializedName("search_alive_type")
        val searchAliveType: Int = 0,
        @SerializedName("search_content")
        val searchContent: String = "",
        @SerializedName("state")
        val state: Int = 0,
        @SerializedName("userConfig")
        val userConfig: String = ""
    )

    /**
     * These flags are Ints rather than Booleans, so the JSON value is read as a number, and a
     * missing key reads as 0.
     */
    data class AliveState(
        @SerializedName("alive_exported_audio_is_remind")//直播导课音频是否被提醒
        val aliveExportedAudioIsRemind: Int = 0,
        @SerializedName("alive_reward_is_remind")//直播奖励金是否被提醒
        val aliveRewardIsRemind: Int = 0,
        @SerializedName("alive_show_man_time_is_remind")//直播定制看我的时间是否被提醒
        val aliveShowManTimeIsRemind: Int = 0
    )

    /**
     * Most flag-like fields here are Ints, while the time fields (start_at, zb_stop_at,
     * manual_stop_at), piece_price and id are Strings, so callers must parse them themselves.
     */
    data class Resource(
        @SerializedName("alive_type")
        val aliveType: Int = 0,
        @SerializedName("can_select")
        val canSelect: Int = 0,
        @SerializedName("comment_count")
        val commentCount: Int = 0,
        @SerializedName("config_show_reward")
        val configShowReward: Int = 0,
        @SerializedName("config_show_view_count")
        val configShowViewCount: Int = 0,
        @SerializedName("have_password")
        val havePassword: Int = 0,
        @SerializedName("id")
        val id: String = "",
        @SerializedName("img_url")
        val imgUrl: String = "",
        @SerializedName("img_url_compressed")
        val imgUrlCompressed: String = "",
        @SerializedName("is_ban")
        val isBan: Int = 0,
        @SerializedName("is_complete_info")
        val isCompleteInfo: Int = 0,
        @SerializedName("is_show_recommend_good")
        val isShowRecommendGood: Int = 0,
        @SerializedName("is_stop_sell")
        val isStopSell: Int = 0,
        @SerializedName("is_transcode")
        val isTranscode: Int = 0,
        @SerializedName("manual_stop_at")
        val manualStopAt: String = "",
        @SerializedName("on_shelf")
        val onShelf: Int = 0,
        @SerializedName("pageUrl")
        val pageUrl: String = "",
        @SerializedName("payment_type")
        val paymentType: Int = 0,
        @SerializedName("piece_price")
        val piecePrice: String = "",
        @SerializedName("purchase_count")
        val purchaseCount: Int = 0,
        @SerializedName("query_package_list")
        val queryPackageList: List<QueryPackage> = emptyList(),
        @SerializedName("recycle_bin_state")
        val recycleBinState: Int = 0,
        @SerializedName("resource_state")
        val resourceState: Int = 0,
        @SerializedName("resource_type")
        val resourceType: Int = 0,
        @SerializedName("shortPageUrl")
        val shortPageUrl: String = "",
        @SerializedName("start_at")
        val startAt: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("zb_stop_at")
        val zbStopAt: String = ""
    )

    /**
     * The same default rules apply, and a Resource whose JSON lacks query_package_list gets an
     * empty list of these.
     */
    data class QueryPackage(
        @SerializedName("created_at")
        val createdAt: String = "",
        @SerializedName("id")
        val id: String = "",
        @SerializedName("img_url")
        val imgUrl: String = "",
        @SerializedName("title")
        val title: String = ""
    )
}
