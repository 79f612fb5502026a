/*
 * Mutable data holder, kept by @Keep, grouping host, param and path strings.
 */
package com.valvoza.sdk.download.model

import androidx.annotation.Keep

@Keep
data class TsParam(
    var host: String,
    var param: String,
    var path: String
)
