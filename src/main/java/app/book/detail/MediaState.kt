/*
 * Mutable holder for player state, with every field starting empty, zero or false.
 */
package app.book.detail

class MediaState {
    var status = 0
    var errorCode = 0
    var isPlaying = false
    var videoUrl = ""
    var coverUrl = ""
    var title = ""
}
