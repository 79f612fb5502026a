package com.valvoza.app.sdk.core.service.consumer.goods.model

import com.google.gson.annotations.SerializedName

/** A resource's ban state (the image-text page closes on either flag). */
class ResourceBanInfo(
    @SerializedName("banned") val banned: Boolean? = null,
    @SerializedName("off_shelf") val offShelf: Boolean? = null,
)
