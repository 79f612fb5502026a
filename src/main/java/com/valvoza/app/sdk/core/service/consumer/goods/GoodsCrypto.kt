package com.valvoza.app.sdk.core.service.consumer.goods

import android.util.Base64

/** Encodes personal values (the phone) for the consumer course calls: Base64 of the UTF-8 text, no line breaks. */
object GoodsCrypto {
    fun encrypt(text: String?): String? =
        text?.let { Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP) }
}
