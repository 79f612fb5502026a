package app.audio.metadata

import android.net.Uri
import androidx.core.net.toUri

/**
 * 字符串为 `null` 时返回 [Uri.EMPTY], 而不是 `null`
 */
fun parseUri(uriString: String?) = uriString?.toUri() ?: Uri.EMPTY
