package com.valvoza.merchant.ui.user.center

import android.text.TextUtils
import top.zibin.luban.CompressionPredicate

// Accepts only non-empty paths that do not point to a GIF image.
internal object NonGifFilter : CompressionPredicate {
    override fun apply(str: String?): Boolean {
        return if (!TextUtils.isEmpty(str)) {
            // Lowercased first so ".GIF" and ".Gif" are rejected too.
            val lowerCase = str!!.toLowerCase()
            !lowerCase.endsWith(".gif")
        } else {
            // Null and empty paths are always rejected.
            false
        }
    }
}
