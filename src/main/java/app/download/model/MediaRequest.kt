/*
 * Carries a url of any type, an Int type code, and autoPlay, which defaults to false.
 */
package app.download.model

class MediaRequest(
    var url: Any,
    var type: Int,
    var autoPlay: Boolean = false
)
