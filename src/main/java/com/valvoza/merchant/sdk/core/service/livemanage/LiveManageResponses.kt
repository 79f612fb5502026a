package com.valvoza.merchant.sdk.core.service.livemanage

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** LiveManageApi's answers: the live list page, the push/play links, the share picture and the invite link. */
class LiveListResponse : ApiResponse<LiveListResponse.LiveListPage>() {
    class LiveListPage(val meta: PageMeta? = null, val items: List<LiveData>? = null)

    /** One live as the list serves it; LiveTransformer turns it into the screen's LiveItem. */
    class LiveData(
        @SerializedName("alive_id") val aliveId: String = "",
        val title: String = "",
        @SerializedName("img_url") val imgUrl: String = "",
        @SerializedName("alive_type") val aliveType: Int = 0,
        @SerializedName("screen_type") val screenType: Int = 0,
        @SerializedName("alive_mode") val aliveMode: Int = 0,
        @SerializedName("alive_state") val aliveState: Int = 0,
        @SerializedName("push_state") val pushState: Int = 0,
        val state: Int = 0,
        @SerializedName("purchase_count") val purchaseCount: Int = 0,
        @SerializedName("reward_amount") val rewardAmount: Double = 0.0,
        @SerializedName("piece_price") val piecePrice: Int = 0,
        @SerializedName("zb_start_at") val zbStartAt: String = "",
        @SerializedName("created_at") val createdAt: String = "",
        @SerializedName("alive_duration") val aliveDuration: Int = 0,
        @SerializedName("page_url") val pageUrl: String = ""
    )
}

/** count: lives served up to this page; total: lives in the list. */
class PageMeta(val count: Int = 0, val total: Int = 0)

fun parsePageMeta(meta: PageMeta?): PageMeta? = meta

class ObsUrlResponse : ApiResponse<ObsUrlResponse.ObsUrlData>() {
    class ObsUrlData(@SerializedName("push_url") val pushUrl: String = "", @SerializedName("play_url") val playUrl: String = "")
}

class AliveUrlResponse : ApiResponse<AliveUrlResponse.AliveUrlData>() {
    class AliveUrlData(val url: String = "")
}

class ShareLiveResponse : ApiResponse<List<String>>()

class InviteShortUrlResponse : ApiResponse<InviteShortUrlResponse.InviteShortUrlData>() {
    class InviteShortUrlData(@SerializedName("short_url") val shortUrl: String = "")
}
