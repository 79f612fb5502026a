package com.valvoza.merchant.ui.knowledge.utils

import android.content.Context
import android.net.Uri
import com.blankj.utilcode.util.UriUtils

/** The file path of a picked content uri, or null when it can't be resolved. */
object FilePathResolver {
    fun resolvePath(context: Context, uri: Uri): String? = UriUtils.uri2File(uri)?.path
}
