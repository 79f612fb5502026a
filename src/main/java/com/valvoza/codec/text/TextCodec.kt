package com.valvoza.codec.text

import android.util.Base64

/** The disk cache's text codec: `d` encodes a value for the cache (Base64 of its UTF-8), `b` decodes it. */
object TextCodec {
    @JvmStatic
    fun d(text: String): String = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

    @JvmStatic
    fun b(text: String): String = String(Base64.decode(text, Base64.NO_WRAP))
}
