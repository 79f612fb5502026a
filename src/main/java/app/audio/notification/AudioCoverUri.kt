/*
 * Turns a notification cover file into a content Uri whose authority is the application package
 * name followed by NOTIFICATION_ICON_SUFFIX.
 */
package app.audio.notification

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File

/**
 * 音频通知海报内容提供者的 authority 后缀。
 */
const val NOTIFICATION_ICON_SUFFIX = ".valvoza.sdk.media.provider.AUDIO_NOTIFICATION_ICON"

/**
 * 把音频通知海报的路径转换为可访问的内容 Uri。
 *
 * @param context 上下文。
 */
fun File.asAudioCoverContentUri(context: Context): Uri {
    // appendPath encodes the whole file path as one segment, so its slashes are escaped.
    return Uri.Builder()
        .scheme(ContentResolver.SCHEME_CONTENT)
        .authority(context.applicationContext.packageName + NOTIFICATION_ICON_SUFFIX)
        .appendPath(path)
        .build()
}
