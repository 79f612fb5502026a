/*
 * Mutable playback text, url, retry count, error code and token, with schema version fixed at 2.
 */
package app.book.detail

class PlaybackState {
    val schemaVersion = 2
    var title: String=""

    var url: String=""
    var label : String=""

    var subtitle : String=""
    var description : String=""
    var retryCount : Int = 0
    var errorCode = 0
    var token = ""
}
