package com.valvoza.app.sdk.core.service.consumer.learncenter.model

import com.google.gson.annotations.SerializedName

/** A shop's theme settings: the help centre page it links to (null or blank: none set). */
class ThemeData(@SerializedName("help_center_url") val helpCenterUrl: String? = null)
