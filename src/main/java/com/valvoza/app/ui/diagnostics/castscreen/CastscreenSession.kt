package com.valvoza.app.ui.diagnostics.castscreen

import androidx.annotation.Keep

/**
 * 投屏会话数据
 */
@Keep
data class CastscreenSession (
    val type: Int,
    val success: Boolean,
    val extras: String? = null,
)
