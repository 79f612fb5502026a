/*
 * Describes the JSON body of a paged goods list, read through Gson into ApiResponse with GoodsPage
 * as its payload type. GoodsPage holds the list plus page-level values, and each Goods entry
 * carries one item's media URLs, flags and counters. Every constructor parameter has a default, so
 * Kotlin adds a no-arg constructor and keys absent from the JSON keep those defaults.
 */
package app.book.detail

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 分页result response
 */
class GoodsResponse : ApiResponse<GoodsResponse.GoodsPage>() {

    /**
     * Flags such as isAvailable are plain Ints rather than Booleans, left at 0 when the key is
     * absent; lastId is kept as a String exactly as received.
     */
    data class GoodsPage(
        @SerializedName("goods_list")
        val goodsList: List<Goods> = listOf(),
        @SerializedName("is_available")
        val isAvailable: Int = 0,
        @SerializedName("last_id")
        val lastId: String = "",
        @SerializedName("visible_on")
        val visibleOn: Int = 0
    ) {

        /**
         * Prints under the name Data rather than GoodsPage, so log lines read Data(...), while
         * nested Goods entries still use their generated data-class toString.
         */
        override fun toString(): String =
            "Data(goodsList=$goodsList, isAvailable=$isAvailable, lastId=$lastId, visibleOn=$visibleOn)"

        /**
         * resourceList is List<Any>, so Gson fills it with its generic types, for example maps for
         * JSON objects and Double for numbers; lengths and counts are Ints and startAt stays an
         * unparsed String.
         */
        data class Goods(
            @SerializedName("app_id")
            val appId: String = "",
            @SerializedName("audio_compress_url")
            val audioCompressUrl: String = "",
            @SerializedName("audio_length")
            val audioLength: Int = 0,

            @SerializedName("audio_m3u8_url")
            val audioM3u8Url: String = "",

            @SerializedName("audio_url")
            val audioUrl: String = "",

            @SerializedName("can_view")
            val canView: Int = 0,
            @SerializedName("comment_count")
            val commentCount: Int = 0,
            @SerializedName("finished_state")
            val finishedState: Int = 0,
            @SerializedName("img_url")
            val imgUrl: String = "",
            @SerializedName("img_url_compress")
            val imgUrlCompress: String = "",
            @SerializedName("is_finish")
            val isFinish: Int = 0,
            @SerializedName("is_try")
            val isTry: Int = 0,
            @SerializedName("learn_progress")
            val learnProgress: Int = 0,
            @SerializedName("periodical_count")
            val periodicalCount: Int = 0,
            @SerializedName("resource_id")
            val resourceId: String = "",
            @SerializedName("resource_list")
            val resourceList: List<Any> = listOf(),
            @SerializedName("resource_type")
            val resourceType: Int = 0,
            @SerializedName("start_at")
            val startAt: String = "",
            @SerializedName("title")
            val title: String = "",

            @SerializedName("try_audio_url")
            val tryAudioUrl: String = "",

            @SerializedName("try_m3u8_url")
            val tryM3u8Url: String = "",

            @SerializedName("video_length")
            val videoLength: Int = 0,

            @SerializedName("video_m3u8_url")
            val videoM3u8Url: String = "",

            @SerializedName("video_url")
            val videoUrl: String = "",
            @SerializedName("view_count")
            val viewCount: Int = 0,

            )
    }
}
