/*
 * Video to cast, parsed from JSON: URLs, title, start second and extras.
 */
package com.valvoza.app.sdk.castscreen.ui.control

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
data class ProjectionInfo(
    val url: String,
    val bakUrl: String?,
    val videoTitle: String,
    val beginProgressOfSeconds: Long = 0L,
    val extras: JSONObject,
)
