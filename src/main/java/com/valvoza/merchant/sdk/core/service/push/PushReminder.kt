package com.valvoza.merchant.sdk.core.service.push

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** The reminder bar's text (e.g. to turn notifications on); empty text: no reminder. */
class PushReminder : ApiResponse<PushReminder.Item>() {
    class Item(@SerializedName("text") val text: String? = null)
}
