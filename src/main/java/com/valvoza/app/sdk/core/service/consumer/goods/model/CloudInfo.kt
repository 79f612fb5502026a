package com.valvoza.app.sdk.core.service.consumer.goods.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** One play line (CDN) of a resource, as CloudManager keeps them: selected, ready once chosen, failed after an error. */
@Keep
open class CloudInfo(
    @SerializedName("plat") val platform: String = "",
    @SerializedName("url") val url: String = "",
    var selected: Boolean = false,
    var ready: Boolean = false,
    var failed: Boolean = false
)

@Keep
class LiveCloudItem : CloudInfo()

@Keep
class VideoCloudResponse(
    val code: Int = 0,
    val msg: String? = null,
    val data: List<CloudInfo>? = null
)

object CloudInfoMapper {
    /** The lines of an answered request with a url, in the server's order. */
    fun toCloudInfos(response: VideoCloudResponse): List<CloudInfo>? =
        response.data?.filter { it.url.isNotEmpty() }?.map { CloudInfo(it.platform, it.url) }
}
