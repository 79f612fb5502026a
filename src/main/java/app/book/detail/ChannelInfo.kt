/*
 * Mutable channel name and id pair, stamped with fixed schema version 2.
 */
package app.book.detail

class ChannelInfo {
    val schemaVersion = 2
    var channelName: String=""

    var channelId: Int = 0


}
