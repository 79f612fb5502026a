package com.valvoza.app.sdk.core.service.consumer.castscreen.model

import com.google.gson.annotations.SerializedName

/** The cast screen's support note. */
class CastScreenModel(@SerializedName("tech_support_str") val techSupportStr: String? = null)
