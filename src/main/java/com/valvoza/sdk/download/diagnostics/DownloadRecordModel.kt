/*
 * Holds one download's result, reported state, average speed, CPU load and extras; @Keep keeps
 * field names for Gson.
 */
package com.valvoza.sdk.download.diagnostics

import androidx.annotation.Keep

@Keep
internal data class DownloadRecordModel(
    var success: Boolean,
    var reportedState: Int,
    var speedAvg: Float,
    var appCpuAvg: Float,
    var sysCpuAvg: Float,
    var extras: String
)
