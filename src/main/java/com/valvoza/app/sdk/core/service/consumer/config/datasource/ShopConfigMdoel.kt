/*
 * Holds a shop's cached settings; the watermark switch defaults to off.
 */
package com.valvoza.app.sdk.core.service.consumer.config.datasource

import androidx.annotation.Keep

@Keep
data class ShopConfigMdoel(
    // 店铺是否开启水印
    val watermarkSwitch: Boolean = false
)
