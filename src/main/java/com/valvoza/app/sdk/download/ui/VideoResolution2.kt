/*
 * Lists the two selectable video resolutions, each with an integer value, label, resolution text
 * and both combined.
 */
package com.valvoza.app.sdk.download.ui

import androidx.annotation.Keep

@Keep
enum class VideoResolution2(
    val value: Int,
    val des: String,
    val param: String,
    val desAndParam: String
) {
    RESOLUTION_720P(0, "高清", "720P", "高清 720P"),
    RESOLUTION_1080P(1, "超清", "1080P", "超清 1080P")
}
