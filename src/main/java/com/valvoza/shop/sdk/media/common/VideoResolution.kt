/*
 * Lists two video resolutions, each with a numeric code, a label, a tag and combined display text.
 */
package com.valvoza.shop.sdk.media.common

import androidx.annotation.Keep

@Keep
enum class VideoResolution(
    val value: Int, val des: String, val param: String, val desAndParam: String
) {
    RESOLUTION_720P(0, "高清", "720P", "高清 720P"),
    RESOLUTION_1080P(1, "超清", "1080P", "超清 1080P"),
}
