package app.channel.reader

import android.content.Context
import android.content.pm.PackageManager

/** Reads the install channel the package carries in its manifest meta-data "CHANNEL"; null when it has none. */
object ChannelReader {
    fun getChannel(context: Context): String? = runCatching {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get("CHANNEL")?.toString()
    }.getOrNull()
}
