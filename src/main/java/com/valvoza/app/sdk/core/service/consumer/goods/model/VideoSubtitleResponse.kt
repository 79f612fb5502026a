/*
 * Models a subtitle API reply whose ApiResponse payload is a list of Data entries, each pairing a
 * nullable resource id with Parcelable Subtitle records.
 */
package com.valvoza.app.sdk.core.service.consumer.goods.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.shop.net.ApiResponse
import kotlinx.android.parcel.Parcelize

class VideoSubtitleResponse : ApiResponse<List<VideoSubtitleResponse.Data>>(){

    /**
     * Every parameter has a default, so Kotlin also emits a no-arg constructor; Gson can build
     * through it, leaving subtitles empty rather than null when the key is absent.
     */
    @Keep
    data class Data(
        @SerializedName("resource_id")
        val resource_id : String ?= null,
        @SerializedName("subtitles")
        val subtitles: List<Subtitle> = listOf(),
    )

    @Keep
    @Parcelize
    data class Subtitle(
        @SerializedName("captions_url")
        val captions_url: String ?= null,
        @SerializedName("created_at")
        val created_at: String ?= null,
        @SerializedName("material_id")
        val material_id: String ?= null,
        @SerializedName("title")
        val title: String ?= null,
        @SerializedName("order_weight")
        val order_weight: Int ?= null
    ) : Parcelable


}
