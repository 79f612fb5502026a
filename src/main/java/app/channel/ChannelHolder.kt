/*
 * Keeps a process-wide channel string that starts as "unknown", and prefers the non-blank value
 * ChannelReader returns when one is available.
 */
package app.channel

import android.content.Context
import app.channel.reader.ChannelReader

object ChannelHolder {

    private var channel: String = "unknown"

    private fun readChannel(context: Context): String? {
        return ChannelReader.getChannel(context)
    }

    fun resolveChannel(context: Context): String {
        // Null, empty or whitespace-only reads fall back to the stored channel, and a successful
        // read is not saved into it.
        return readChannel(context = context).orEmpty().takeIf { it.isNotBlank() } ?: channel
    }

    fun getChannel(): String {
        return channel
    }

    fun setChannel(channel: String) {
        this.channel = channel
    }
}
