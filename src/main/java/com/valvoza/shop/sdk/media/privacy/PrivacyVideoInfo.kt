package com.valvoza.shop.sdk.media.privacy

/** A protected video's signed domain: segments are fetched as safeDomain/pathPrefix/segment&sign. */
data class PrivacyVideoInfo(
    val safeDomain: String,
    val pathPrefix: String,
    val sign: String
)
