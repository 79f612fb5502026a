package com.valvoza.codec.text

import android.util.Base64

/** The disk cache's text codec: a value is cached as the Base64 of its UTF-8. */
object TextCodec {
    @JvmStatic
    fun encode(text: String): String = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

    @JvmStatic
    fun decode(text: String): String = String(Base64.decode(text, Base64.NO_WRAP))
}
